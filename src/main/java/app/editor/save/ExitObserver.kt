/*
 * Ignores the emitted note and sets save mode to OnlyFinish, for which no save work gets enqueued.
 */
package app.editor.save

import app.data.Note
import io.reactivex.functions.Consumer

class ExitObserver(private val viewModel: NoteEditorViewModel) : Consumer<Note> {

    override fun accept(note: Note) {
        viewModel.mutableSaveMode.value = NoteEditorViewModel.SaveMode.OnlyFinish
    }
}
