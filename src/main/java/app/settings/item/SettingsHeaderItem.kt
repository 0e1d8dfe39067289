/*
 * Binds a settings section header by putting the title string resource and the font family's
 * button text appearance on the label view of the header layout.
 */
package app.settings.item

import android.widget.TextView
import app.model.FontFamily
import com.zensavan.cutememo.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

data class SettingsHeaderItem(
    val headerTitle: Int,
    val fontStyle: FontFamily
) : Item() {

    override fun bind(holder: GroupieViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.labelTextView).run {
            setText(headerTitle)
            setTextAppearance(fontStyle.buttonStyle)
        }
    }

    override fun getLayout(): Int = R.layout.item_settings_header
}
