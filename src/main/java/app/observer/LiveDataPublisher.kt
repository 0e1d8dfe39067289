/*
 * Combines the latest values held in two refs into a Pair and pushes it to a MediatorLiveData.
 * RefObserver and ValueObserver fill those refs, then invoke this publisher.
 */
package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class LiveDataPublisher(
    private val target: MediatorLiveData<out Pair<*, *>>,
    private val first: Ref.ObjectRef<*>,
    private val second: Ref.ObjectRef<*>,
    private val immediate: Boolean,
    firstSource: LiveData<*>,
    secondSource: LiveData<*>
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // setValue must run on the main thread and delivers at once. postValue may run on any
        // thread but delivers later, so several posts before delivery keep only the last pair.
        if (immediate) {
            (target as MediatorLiveData<Pair<*, *>>).setValue(Pair(first.element, second.element))
        } else {
            (target as MediatorLiveData<Pair<*, *>>).postValue(Pair(first.element, second.element))
        }
    }
}
