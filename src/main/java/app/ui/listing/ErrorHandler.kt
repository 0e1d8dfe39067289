/*
 * Casts the received value to Throwable and stores it in errorLiveData; any other type throws
 * ClassCastException.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class ErrorHandler(private val noteViewModel: NoteListViewModel) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val throwable = t as Throwable
        noteViewModel.errorLiveData.value = throwable
    }
}
