/*
 * Publishes each stream error to the view model's mutableError for observers.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class ErrorLogger(
    private val viewModel: NoteEditorViewModel
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        viewModel.mutableError.value = t
    }

}
