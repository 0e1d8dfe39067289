/*
 * Holds one menu row and applies the given text appearance style to its title once, when the
 * holder is created.
 */
package app.ui.menu.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import com.zensavan.cutememo.R
import kotlinx.android.extensions.LayoutContainer

class MenuViewHolder(override val containerView: View, @StyleRes textAppearance: Int) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        itemView.findViewById<TextView>(R.id.menuTitleTextView).setTextAppearance(textAppearance)
    }
}
