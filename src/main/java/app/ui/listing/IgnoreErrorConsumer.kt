/*
 * A consumer that drops every value; the shared INSTANCE is passed as an error handler to swallow
 * stream errors.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class IgnoreErrorConsumer<T> : Consumer<T> {
    override fun accept(item: T) {
        // ignore error
    }

    companion object {
        val INSTANCE = IgnoreErrorConsumer<Any?>()
    }
}
