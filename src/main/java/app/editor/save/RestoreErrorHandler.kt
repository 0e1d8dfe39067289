/*
 * Sets each received error on mutableError, the same field the other error handlers here use.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class RestoreErrorHandler(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.mutableError.value = throwable
    }
}
