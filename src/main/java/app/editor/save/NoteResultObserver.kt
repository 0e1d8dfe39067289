package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Consumer

class NoteResultObserver(private val viewModel: NoteEditorViewModel) :
    Consumer<Pair<Note, List<Label>>> {

    override fun accept(result: Pair<Note, List<Label>>) {
        result.also { (note, labels) ->
            viewModel.noteRepository.setEditingText("")
            // The note is set before isFavorite and labels, so observers of those already see the
            // new note.
            viewModel.mutableNote.value = note
            viewModel.mutableIsFavorite.value = note.isFavorite
            viewModel.mutableLabels.value = labels
        }
    }
}
