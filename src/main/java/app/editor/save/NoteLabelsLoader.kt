package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

class NoteLabelsLoader(
    private val viewModel: NoteEditorViewModel,
    private val noteId: Long
) : Function<Note, Observable<Pair<Note, List<Label>>>> {

    override fun apply(note: Note): Observable<Pair<Note, List<Label>>> {
        // Looks up labels by noteId, not note.id, then maps them with LoadedNoteLabelPairer.
        return viewModel.labelDataSource.getLabels(noteId).map(LoadedNoteLabelPairer(note))
    }

}
