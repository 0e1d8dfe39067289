package app.editor.save

import io.reactivex.functions.Consumer

class ErrorForwarderD(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Main thread only. The latest throwable replaces the earlier one.
        viewModel.mutableError.value = throwable
    }
}
