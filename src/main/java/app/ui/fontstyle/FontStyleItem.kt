/*
 * Shows one font-family choice as a list row: its label in that family's own subtitle style, a
 * card checked when selected, and clicks routed back through onItemClick.
 */
package app.ui.fontstyle

import app.data.*
import app.model.FontFamily
import com.zensavan.cutememo.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import kotlinx.android.synthetic.main.item_font_style.*

data class FontStyleItem(
    val fontStyle: FontFamily,
    val isSelected: Boolean,
    val onItemClick: (FontFamily) -> Unit
) : Item() {

    override fun getLayout(): Int = R.layout.item_font_style

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        with(viewHolder) {
            fontNameTextView.setText(fontStyle.labelRes)
            fontNameTextView.applyTextStyle(fontStyle.subtitle2Style)
            fontStyleCardView.isChecked = isSelected
            // A new listener is set on every bind, so a recycled row never keeps the previous
            // item's callback.
            itemView.setOnClickListener(FontStyleClickListener(this@FontStyleItem))
        }
    }
}
