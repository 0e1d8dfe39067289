/*
 * Pushes each new result list into the adapter with a full refresh, and closes the bottom sheet if
 * it is open.
 */
package app.search.ui

import androidx.lifecycle.Observer
import app.data.Note
import com.zensavan.cutememo.ui.search.SearchActivity

/**
 * A new list arrives as one replacement, so every row is rebound.
 */
class NoteListObserver(private val activity: SearchActivity) : Observer<List<Note>> {
    override fun onChanged(notes: List<Note>) {
        activity.noteAdapter.notes = notes
        activity.noteAdapter.notifyDataSetChanged()

        if (activity.bottomSheet.shown) {
            activity.bottomSheet.hide()
        }
    }
}
