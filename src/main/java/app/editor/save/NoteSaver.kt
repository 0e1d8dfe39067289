package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Function

class NoteSaver(
    private val viewModel: NoteEditorViewModel,
    private val note: Note
) : Function<List<Label>, Any> {

    override fun apply(labels: List<Label>): Any {
        // The label list is ignored. Only the held note is passed on.
        return viewModel.noteDataSource.restoreNote(note)
    }
}
