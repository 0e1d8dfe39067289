/*
 * Forwards each error to the view model's mutableError for observers.
 */
package app.editor.save

import io.reactivex.functions.Consumer

class NoteErrorLogger(
    private val viewModel: NoteEditorViewModel
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        viewModel.mutableError.value = t
    }

}
