/*
 * Opens a popup menu with every EditMenuItem value at the clicked view, passing the item's font
 * family. The chosen entry goes to the item's edit or delete callback, with the row's label.
 */
package app.label.item

import android.view.View
import app.ui.menu.EditMenuItem
import app.ui.menu.PopupMenu

class LabelMenuClickListener(private val labelItem: LabelItem) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        val menuItems: List<EditMenuItem> = EditMenuItem.values().toList()
        val fontFamily = labelItem.fontStyle
        PopupMenu(context, menuItems, fontFamily).apply {
            // A null callback on the item makes that choice do nothing, and the menu still closes
            // as PopupMenu decides.
            itemClickListener = { item: EditMenuItem ->
                when (item) {
                    EditMenuItem.EDIT -> {
                        labelItem.onEditLabelClickListener?.invoke(labelItem.label)
                    }
                    EditMenuItem.DELETE -> {
                        labelItem.onDeleteClickListener?.invoke(labelItem.label)
                    }
                }
            }
        }.show(v)
    }
}
