/*
 * Clears the note selection once the selection bar reports it is hidden.
 */
package app.search.ui

import app.ui.menu.SelectionBar.SheetState
import com.zensavan.cutememo.ui.search.SearchActivity

class SelectionChangeHandler(
    private val activity: SearchActivity,
) : (SheetState) -> Unit {
    override fun invoke(state: SheetState) {
        // Every state other than HIDE is ignored.
        if (state != SheetState.HIDE) {
            return
        }
        if (activity.noteAdapter.hasSelection()) {
            activity.noteAdapter.clearSelection()
        }
    }
}
