/*
 * Passes a tapped row's settings value to its callback, if one is set.
 */
package app.settings.item

import android.view.View

class SettingsItemClickListener(
    private val item: SettingsItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        item.onItemClick?.invoke(item.settings)
    }
}
