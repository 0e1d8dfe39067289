/*
 * A list header row whose edit button calls the supplied callback through EditLabelClickListener,
 * and whose title uses the font family's caption style.
 */
package app.ui.listing.items

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.model.FontFamily
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import com.zensavan.cutememo.R

data class LabelHeaderItem(
        val fontStyle: FontFamily,
        val onEditLabelClick: () -> Unit
) : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val holder = viewHolder
        (holder.itemView.findViewById<View>(R.id.editLabelButton) as ImageButton)
                .setOnClickListener(EditLabelClickListener(this))

        (holder.itemView.findViewById<View>(R.id.titleTextView) as TextView)
                .setTextAppearance(fontStyle.captionStyle)
    }

    /**
     * Uses the holder_nav_separator layout, which must contain editLabelButton and titleTextView,
     * or the casts in bind fail.
     */
    override fun getLayout() = R.layout.holder_nav_separator
}
