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
            note.copy(labels = labels.map {
                // Each entry joins title and checked flag, e.g. "Work" and true give "Worktrue".
                it.title + it.checked
            })
        )

        viewModel.mutableLabels.value = labels
    }

}
