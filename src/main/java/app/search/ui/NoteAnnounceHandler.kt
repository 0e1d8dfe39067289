/*
 * Success consumer that forwards a note to the view model's click listener.
 */
package app.search.ui

import app.data.Note
import io.reactivex.functions.Consumer

class NoteAnnounceHandler(
    private val viewModel: SearchViewModel,
    private val note: Note,
) : Consumer<Note> {
    /**
     * The emitted note is ignored; the note captured at construction is the one reported.
     */
    override fun accept(loadedNote: Note?) {
        viewModel.view.onNoteChanged(note)
    }
}
