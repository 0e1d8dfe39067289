/*
 * Passes the version row's current state to its callback on tap, if one is set.
 */
package app.settings.item

import android.view.View

class VersionItemClickListener(
    private val item: VersionItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        item.onItemClick?.invoke(item.state)
    }
}
