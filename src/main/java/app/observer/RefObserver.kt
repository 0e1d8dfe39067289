/*
 * Stores each new value in its ref, then has the publisher emit the updated pair.
 */
package app.observer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class RefObserver<T>(
    private val ref: Ref.ObjectRef<T>,
    private val publisher: LiveDataPublisher
) : Observer<T> {
    override fun onChanged(t: T) {
        ref.element = t
        publisher.invoke()
    }
}
