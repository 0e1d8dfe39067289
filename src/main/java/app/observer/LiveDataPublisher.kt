package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class LiveDataPublisher<A, B>(
    private val target: MediatorLiveData<Pair<A, B>>,
    private val v1: Ref.ObjectRef<A>,
    private val v2: Ref.ObjectRef<B>,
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
            target.setValue(Pair(v1.element, v2.element))
        } else {
            target.postValue(Pair(v1.element, v2.element))
        }
    }
}
