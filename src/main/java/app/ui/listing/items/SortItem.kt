/*
 * One sort option row: it shows the SortOrder's label in the body1 style, and shows a check mark
 * only when the option is selected.
 */
package app.ui.listing.items

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.model.FontFamily
import app.model.SortOrder
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import com.zensavan.cutememo.R

data class SortItem(
        val sortType: SortOrder,
        val selected: Boolean,
        val fontStyle: FontFamily
) : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val holder = viewHolder

        (holder.itemView.findViewById<View>(R.id.titleTextView) as TextView)
                .setText(sortType.labelRes)
        (holder.itemView.findViewById<View>(R.id.titleTextView) as TextView)
                .setTextAppearance(fontStyle.body1Style)
        (holder.itemView.findViewById<View>(R.id.checkedImageView) as AppCompatImageView).apply {
            // INVISIBLE rather than GONE keeps the check mark's space so the labels stay aligned.
            // Both branches are set because a recycled row may carry its previous visibility.
            visibility = when {
                selected -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }
    }

    override fun getLayout() = R.layout.item_sort_type
}
