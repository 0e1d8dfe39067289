/*
 * Casts the received value to Throwable and publishes it through errorLiveData, where observers of
 * the view model see it.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class ErrorReporter(private val noteViewModel: NoteListViewModel) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val throwable = t as Throwable
        noteViewModel.errorLiveData.value = throwable
    }
}
