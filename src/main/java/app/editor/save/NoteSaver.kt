package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

class NoteSaver(
    private val viewModel: NoteEditorViewModel,
    private val note: Note
) : Function<List<Note>, Observable<Note>> {

    override fun apply(notes: List<Note>): Observable<Note> {
        // The note list is ignored. Only the held note is passed on.
        return viewModel.noteDataSource.deleteNote(note)
    }
}
