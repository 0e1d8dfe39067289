/*
 * Sets each error it receives as the view model's mutableError value, where the UI can observe it.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class CreateLabelErrorHandler(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.mutableError.value = throwable
    }
}
