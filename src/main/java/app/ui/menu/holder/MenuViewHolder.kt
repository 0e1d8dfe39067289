package app.ui.menu.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import com.zensavan.cutememo.R

/**
 * Applies the given text appearance to the title once, when the holder is created.
 */
class MenuViewHolder(containerView: View, @StyleRes textAppearance: Int) : RecyclerView.ViewHolder(containerView) {

    init {
        itemView.findViewById<TextView>(R.id.menuTitleTextView).setTextAppearance(textAppearance)
    }
}
