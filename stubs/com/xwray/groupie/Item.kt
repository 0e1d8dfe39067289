// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

import android.view.View
import androidx.annotation.LayoutRes
import java.util.concurrent.atomic.AtomicLong

/** One row: its layout is its view type, bind fills the view holder made for that layout. */
abstract class Item<VH : GroupieViewHolder>(private val id: Long) : Group {
    private var observer: GroupDataObserver? = null

    /** Items made without an id get distinct negative ones. */
    constructor() : this(ID_COUNTER.decrementAndGet())

    abstract fun bind(viewHolder: VH, position: Int)

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun createViewHolder(itemView: View): VH

    open fun getId(): Long = id

    /** Redraws this item's row through the adapter holding it. */
    fun notifyChanged() {
        observer?.onItemChanged(this, 0)
    }

    override fun getItemCount() = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("Item has one row, not $position")
        return this
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        this.observer = observer
    }

    private companion object {
        val ID_COUNTER = AtomicLong(0)
    }
}
