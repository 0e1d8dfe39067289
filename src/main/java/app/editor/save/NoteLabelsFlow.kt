/*
 * For each incoming note, loads its labels by id and pairs every emitted label list with that same
 * note. It is used with flatMap.
 */
package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.Observable
import io.reactivex.functions.Function

class NoteLabelsFlow(private val viewModel: NoteEditorViewModel) :
    Function<Note, Observable<Pair<Note, List<Label>>>> {

    override fun apply(note: Note): Observable<Pair<Note, List<Label>>> {
        return viewModel.labelDataSource.getLabels(note.id)
            .map(NoteLabelPairer(note))
    }
}
