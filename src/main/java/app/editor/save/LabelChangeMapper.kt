/*
 * Maps each label event to a fresh load of the note's labels. Only note.id chooses the query; the
 * emitted label is ignored.
 */
package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

class LabelChangeMapper(
    private val viewModel: NoteEditorViewModel,
    private val note: Note
) : Function<Label, Observable<List<Label>>> {

    override fun apply(label: Label): Observable<List<Label>> =
        viewModel.labelDataSource.getLabels(note.id)

}
