/*
 * Forwards a row click to the adapter's current onItemClick with that row's item, and does nothing
 * if it is unset.
 */
package app.ui.adapter

import android.view.View
import app.ui.menu.PopupMenuItem

class MenuItemClickListener<T : PopupMenuItem>(private val adapter: MenuAdapter<T>, private val item: T) : View.OnClickListener {


    override fun onClick(view: View) {
        adapter.onItemClick?.invoke(item)
    }

}
