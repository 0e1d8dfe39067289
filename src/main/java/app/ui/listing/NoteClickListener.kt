package app.ui.listing

import android.view.View
import app.ui.listing.items.SortItem

class NoteClickListener(private val listController: SortSelectionBottomSheet) : c.d.a.g {
    /**
     * Only sort items react. Tapping the already selected sort does nothing and leaves the sheet
     * open. Otherwise the sort is saved, the listener (if any) is told, and the sheet is
     * dismissed.
     */
    override fun a(item: c.d.a.j.b<c.d.a.e>, view: View) {
        if (item is SortItem) {
            val sortType = item.sortType
            if (item.selected) {
                return
            } else {
                listController.preferences.saveSortType(sortType)
            }

            val listener = listController.listener
            if (listener != null) {
                listener.onSortSelected(sortType)
            }
            listController.dismiss()
        }
    }
}
