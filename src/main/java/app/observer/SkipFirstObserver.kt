package app.observer

import java.util.concurrent.atomic.AtomicBoolean

class SkipFirstObserver<T>(
    private val skipNext: AtomicBoolean,
    private val f: (T) -> Unit
) : j.o.a0<T> {
    override fun a(t: T) {
        // getAndSet clears the flag atomically, so only one value is dropped per raise.
        if (skipNext.getAndSet(false)) {
            return
        }
        f(t)
    }
}
