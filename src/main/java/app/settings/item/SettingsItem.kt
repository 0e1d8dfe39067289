/*
 * Binds one row of the settings list from a settings model value. It picks a title resource, an
 * optional subtitle and text appearances from the font family. Clicks go through
 * SettingsItemClickListener to the optional callback.
 */
package app.settings.item

import android.view.View
import android.widget.TextView
import app.model.FontFamily
import com.zensavan.cutememo.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

data class SettingsItem(
    val settings: app.model.SettingsItem,
    val fontStyle: FontFamily,
    val onItemClick: ((app.model.SettingsItem) -> Unit)?
) : Item() {

    override fun bind(holder: GroupieViewHolder, position: Int) {
        // Only the version row shows a subtitle
        val subTitle: String? =
            when (settings) {
                app.model.SettingsItem.Style,
                app.model.SettingsItem.Label -> null
                app.model.SettingsItem.Version -> "7.2.1"
                app.model.SettingsItem.Licenses,
                app.model.SettingsItem.PrivacyPolicy -> null
            }

        holder.itemView.findViewById<TextView>(R.id.titleTextView).run {
            // There is no else branch, so this only compiles while every settings value has a
            // title here and a subtitle case above.
            val titleRes =
                when (settings) {
                    app.model.SettingsItem.Style -> R.string.settings_title_style
                    app.model.SettingsItem.Label -> R.string.settings_title_label
                    app.model.SettingsItem.Version -> R.string.settings_title_version
                    app.model.SettingsItem.Licenses -> R.string.settings_title_licenses
                    app.model.SettingsItem.PrivacyPolicy -> R.string.settings_title_policy
                }
            setText(titleRes)
            setTextAppearance(fontStyle.subtitle1Style)
        }
        // Visibility is set on every bind, both to hide and to show, so no row keeps another row's
        // earlier subtitle visibility.
        if (subTitle == null) holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        else {
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).run {
                visibility = View.VISIBLE
                text = subTitle
                setTextAppearance(fontStyle.captionStyle)
            }
        }

        // A new listener is set on each bind so that a click reports this row's own settings
        // value.
        holder.itemView.setOnClickListener(
            SettingsItemClickListener(item = this)
        )
    }

    override fun getLayout(): Int = R.layout.item_settings
}
