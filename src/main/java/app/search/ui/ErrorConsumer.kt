/*
 * Error sink that publishes a failure to the view model's error LiveData and logs it.
 */
package app.search.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

class ErrorConsumer(
    private val viewModel: SearchViewModel,
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        viewModel.errorLive.value = e
        Timber.e(e)
    }
}
