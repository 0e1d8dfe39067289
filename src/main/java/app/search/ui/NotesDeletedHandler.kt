/*
 * Success consumer for a bulk trash that drops the selected notes from the shown results and posts
 * a notice.
 */
package app.search.ui

import app.data.Note
import com.zensavan.cutememo.R
import io.reactivex.functions.Consumer

class NotesDeletedHandler(
    private val viewModel: SearchViewModel,
) : Consumer<List<Note>> {
    override fun accept(deletedNotes: List<Note>?) {
        // The removal goes by each note's selected flag, not by the emitted list.
        viewModel.allNotes.removeAll(NoteSelectionSelector)
        viewModel.notes.value = viewModel.allNotes
        viewModel.view.showNotice(R.string.message_removed)
    }
}
