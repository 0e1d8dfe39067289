package app.observer

import androidx.lifecycle.LiveData
import kotlin.jvm.internal.Ref

class LiveDataPublisher(
    private val target: j.o.x<Pair<*, *>>,
    private val v1: Ref.ObjectRef<*>,
    private val v2: Ref.ObjectRef<*>,
    private val immediate: Boolean,
    d1: LiveData<*>,
    d2: LiveData<*>
) : () -> Unit {
    /**
     * Either observer calls this, so the pair combines the fresh value with the other ref's last
     * stored value.
     */
    override operator fun invoke() {
        if (immediate) {
            target.l(Pair(v1.element, v2.element))
        } else {
            target.k(Pair(v1.element, v2.element))
        }
    }
}
