/*
 * Handles taps in the sort sheet. Tapping an unselected SortItem saves its order to the
 * preferences, notifies the listener if one is set and dismisses the sheet; any other item is
 * ignored.
 */
package app.ui.listing

import android.view.View
import app.ui.listing.items.SortItem
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener

class NoteClickListener(private val listController: SortSelectionBottomSheet) : OnItemClickListener {
    override fun onItemClick(item: Item<*>, view: View) {
        if (item is SortItem) {
            val sortType = item.sortType
            // Tapping the order that is already selected returns at once and leaves the sheet
            // open.
            if (item.selected) {
                return
            } else {
                listController.getPreferences().sortOrder = sortType
            }

            val listener = listController.listener
            if (listener != null) {
                listener.onSortSelected(sortType)
            }
            listController.dismiss()
        }
    }
}
