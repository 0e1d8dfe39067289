/*
 * Drops a change while the shared flag is true, clearing it atomically, so only one change is
 * skipped each time the flag is set to true. Later changes go to f.
 */
package app.observer

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SkipFirstObserver<T>(
    private val skipNext: AtomicBoolean,
    private val f: (T) -> Unit
) : Observer<T> {
    override fun onChanged(t: T) {
        if (skipNext.getAndSet(false)) {
            return
        }
        f(t)
    }
}
