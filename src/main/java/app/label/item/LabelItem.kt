/*
 * Describes one label row for a Groupie list, keyed by the label's id. It binds the title in the
 * chosen font style and sets up a menu button.
 */
package app.label.item

import app.data.Label
import app.model.FontFamily
import com.zensavan.cutememo.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import kotlinx.android.synthetic.main.item_label.*

data class LabelItem(
    val label: Label,
    val fontStyle: FontFamily,
    val onEditLabelClickListener: ((Label) -> Unit)?,
    val onDeleteClickListener: ((Label) -> Unit)?,
) : Item(label.id) {

    override fun getLayout(): Int {
        return R.layout.item_label
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The listener holds this item, so the edit and delete callbacks receive this label; a
        // null callback makes that choice do nothing.
        viewHolder.moreButton.setOnClickListener(LabelMenuClickListener(this))
        viewHolder.titleTextView.setTextAppearance(fontStyle.subtitle1Style)
        viewHolder.titleTextView.text = label.title
    }

}
