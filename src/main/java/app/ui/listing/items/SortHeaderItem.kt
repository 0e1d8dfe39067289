/*
 * A static header row for the sort options. It only applies the font family's headline6 style to
 * its title.
 */
package app.ui.listing.items

import android.view.View
import android.widget.TextView
import app.model.FontFamily
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import com.zensavan.cutememo.R

data class SortHeaderItem(
        val fontStyle: FontFamily
) : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val holder = viewHolder

        (holder.itemView.findViewById<View>(R.id.headerTitleTextView) as TextView)
                .setTextAppearance(fontStyle.headline6Style)
    }

    /**
     * Inflates item_sort_header, which must contain headerTitleTextView for the cast in bind.
     */
    override fun getLayout(): Int {
        return R.layout.item_sort_header
    }
}
