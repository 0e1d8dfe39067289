/*
 * Drives the floating action button from the selection bar's sheet state. Showing the sheet hides
 * the button. Hiding the sheet first clears any adapter selection, then shows the button unless
 * the current navigation state is an Error.
 */
package app.ui.listing

import app.model.ViewState
import app.data.setVisible
import app.ui.menu.SelectionBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity

class FabVisibilityHandler(
    private val activity: MainActivity
) : (SelectionBar.SheetState) -> Unit {

    override fun invoke(sheetState: SelectionBar.SheetState) {
        when (sheetState) {

            SelectionBar.SheetState.SHOWN -> {
                activity.findViewById<FloatingActionButton>(R.id.fab).setVisible(false)
            }

            SelectionBar.SheetState.HIDE -> {
                if (activity.adapter.hasSelection()) {
                    activity.adapter.clearSelection()
                }
                // Before any navigation value exists, let returns null, so the elvis default of
                // true makes the button visible.
                activity.findViewById<FloatingActionButton>(R.id.fab).setVisible(
                    activity.viewModel.currentNavigationLiveData.value?.let { it !is ViewState.Error }
                        ?: true
                )
            }
        }
    }
}
