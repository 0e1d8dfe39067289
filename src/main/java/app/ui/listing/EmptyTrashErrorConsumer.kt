/*
 * Puts an Rx error into the view model's error field; a value that is not a Throwable makes the
 * cast throw.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class EmptyTrashErrorConsumer<T>(
    private val viewModel: NoteListViewModel
) : Consumer<T> {

    override fun accept(t: T) {
        viewModel.errorLiveData.value = t as Throwable
    }
}
