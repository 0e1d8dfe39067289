// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

/** A run of adapter rows: one Item, or a Section of items. */
interface Group {
    fun getItemCount(): Int

    fun getItem(position: Int): Item<*>

    /** Tells this group whom to report its changes to (its Section or its GroupAdapter). */
    fun registerGroupDataObserver(observer: GroupDataObserver)
}

/** Receives a group's changes and passes them up until the adapter redraws the rows. */
interface GroupDataObserver {
    /** The group's rows were added or removed. */
    fun onChanged(group: Group)

    /** The row at position inside group must be redrawn. */
    fun onItemChanged(group: Group, position: Int)
}
