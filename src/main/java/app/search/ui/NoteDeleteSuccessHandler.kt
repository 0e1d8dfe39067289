/*
 * Success consumer for a single-note deletion that updates the shown results and posts a notice.
 */
package app.search.ui

import app.data.Note
import com.zensavan.cutememo.R
import io.reactivex.functions.Consumer

class NoteDeleteSuccessHandler(
    private val viewModel: SearchViewModel,
    private val note: Note,
) : Consumer<Note> {
    override fun accept(deletedNote: Note?) {
        // The captured note is removed, not the emitted one; notes then gets the same list object
        // as allNotes.
        viewModel.allNotes.remove(note)
        viewModel.notes.value = viewModel.allNotes
        viewModel.view.showNotice(R.string.message_removed)
    }
}
