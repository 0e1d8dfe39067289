/*
 * Ignores the passed note and reloads the current navigation with the sort order stored in the
 * activity's settings.
 */
package app.ui.listing

import app.data.Note
import com.zensavan.cutememo.ui.note.list.MainActivity

class SortTypeSelectedHandler(private val activity: MainActivity) : (Note) -> Unit {
    override fun invoke(note: Note) {
        activity.viewModel.changeSortType(activity.settings.sortOrder)
    }
}
