package app.ui.listing

import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

class NoteListMapper(private val noteViewModel: NoteListViewModel) : Function<List<Note>, Observable<List<Note>>> {
    /**
     * Passes the whole emitted list to deleteNotes and emits that result in place of the list.
     */
    override fun apply(notes: List<Note>): Observable<List<Note>> {
        return noteViewModel.noteDataSource.deleteNotes(notes)
    }
}
