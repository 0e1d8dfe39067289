package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class LiveDataPublisher(
    private val target: MediatorLiveData<out Pair<*, *>>,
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
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        if (immediate) {
            (target as MediatorLiveData<Pair<*, *>>).setValue(Pair(v1.element, v2.element))
        } else {
            (target as MediatorLiveData<Pair<*, *>>).postValue(Pair(v1.element, v2.element))
        }
    }
}
