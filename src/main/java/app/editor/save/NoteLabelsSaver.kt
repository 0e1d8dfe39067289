package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Consumer

class NoteLabelsSaver(
    private val viewModel: NoteEditorViewModel,
    private val note: Note
) : Consumer<List<Label>> {

    override fun accept(labels: List<Label>) {
        // Store the label entries on the note before publishing the new label list
        viewModel.noteRepository.emitNote(
            note.copy(labels = labels.filter { it.isChecked }.map {
                // Each entry is a checked label's title, e.g. "Work".
                it.title
            })
        )

        viewModel.mutableLabels.value = labels
    }

}
