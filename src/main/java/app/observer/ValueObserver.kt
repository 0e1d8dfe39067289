package app.observer

import kotlin.jvm.internal.Ref

class ValueObserver<T>(
    private val ref: Ref.ObjectRef<T>,
    private val publisher: LiveDataPublisher
) : j.o.a0<T> {
    override fun a(t: T) {
        // The ref must hold the new value before publishing.
        ref.element = t
        publisher.invoke()
    }
}
