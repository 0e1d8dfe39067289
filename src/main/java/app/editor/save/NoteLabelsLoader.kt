package app.editor.save

import app.data.Note
import io.reactivex.functions.Function

class NoteLabelsLoader(
    private val viewModel: NoteEditorViewModel,
    private val noteId: Long
) : Function<Note, @JvmSuppressWildcards Any> {

    override fun apply(note: Note): Any {
        // Looks up labels by noteId, not note.id, then maps them with NoteLabelPairer2.
        return viewModel.labelDataSource.getLabelsForNote(noteId).map(NoteLabelPairer2(note))
    }

}
