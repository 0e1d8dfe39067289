/*
 * Sets each received error on mutableError, the field every error handler in this package writes.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class CreateNoteErrorHandler(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.mutableError.value = throwable
    }
}
