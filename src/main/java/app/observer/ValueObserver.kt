/*
 * Writes every change into the ref before the publisher rebuilds the pair from both refs.
 */
package app.observer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class ValueObserver<T>(
    private val ref: Ref.ObjectRef<T>,
    private val publisher: LiveDataPublisher
) : Observer<T> {
    override fun onChanged(t: T) {
        ref.element = t
        publisher.invoke()
    }
}
