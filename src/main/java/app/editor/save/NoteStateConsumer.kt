/*
 * Applies a loaded note and its labels to the view model. It seeds the repository's editing text
 * first, then publishes the note, its favorite flag and the label list.
 */
package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Consumer

class NoteStateConsumer(
    private val viewModel: NoteEditorViewModel
) : Consumer<Pair<Note, List<Label>>> {

    override fun accept(pair: Pair<Note, List<Label>>) {
        val (note, labels) = pair
        viewModel.noteRepository.setEditingText(note.text)

        viewModel.mutableNote.value = note
        viewModel.mutableIsFavorite.value = note.isFavorite
        viewModel.mutableLabels.value = labels
    }

}
