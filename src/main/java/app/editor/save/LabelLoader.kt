package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps each incoming value to a new label stream for the note fixed at construction.
 */
class LabelLoader(
    private val viewModel: NoteEditorViewModel,
    private val note: Note
) : Function<String, Observable<List<Label>>> {

    // The emitted value is ignored; the labels are always reloaded for the held note.
    override fun apply(value: String): Observable<List<Label>> {
        return viewModel.labelDataSource.getLabels(note.id)
    }
}
