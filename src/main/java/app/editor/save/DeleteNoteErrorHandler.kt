/*
 * Hands any received error to the view model by setting it as mutableError's value.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class DeleteNoteErrorHandler(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.mutableError.value = throwable
    }
}
