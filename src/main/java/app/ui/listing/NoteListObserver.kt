/*
 * Puts each new note list into the adapter, redraws the whole list and hides the selection sheet
 * if it is open.
 */
package app.ui.listing

import androidx.lifecycle.Observer
import app.data.Note
import com.zensavan.cutememo.ui.note.list.MainActivity

class NoteListObserver<T>(
    private val activity: MainActivity
) : Observer<T> {

    override fun onChanged(notes: T) {
        // A value that is not a List throws, but element types are not checked because generics
        // are erased at runtime.
        notes as List<Note>
        activity.adapter.notes = notes
        activity.adapter.notifyDataSetChanged()
        if (activity.bottomSheet.isShown) {
            activity.bottomSheet.hide()
        }
    }
}
