package app.observer

import kotlin.jvm.internal.Ref

class RefObserver<T>(
    private val ref: Ref.ObjectRef<T>,
    private val publisher: LiveDataPublisher
) : j.o.a0<T> {
    override fun a(t: T) {
        // Store first, so the published pair already includes this value.
        ref.element = t
        publisher.invoke()
    }
}
