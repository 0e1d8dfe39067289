/*
 * Stores each reported error in the view model's error LiveData for observers.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class ReportErrorConsumer(val viewModel: NoteListViewModel) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        viewModel.errorLiveData.value = error
    }
}
