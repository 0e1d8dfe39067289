/*
 * Forwards any click to the item's callback with that item's font family.
 */
package app.ui.fontstyle

import android.view.View

class FontStyleClickListener(private val item: FontStyleItem) : View.OnClickListener {

    override fun onClick(view: View) = item.onItemClick(item.fontStyle)
}
