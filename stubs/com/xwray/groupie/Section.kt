// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

/** An optional header row followed by its children's rows. */
class Section @JvmOverloads constructor(
    private val header: Group? = null,
    children: Collection<Group> = ArrayList()
) : Group, GroupDataObserver {
    private val children = ArrayList<Group>()
    private var observer: GroupDataObserver? = null

    init {
        header?.registerGroupDataObserver(this)
        addAll(children)
    }

    fun add(group: Group) {
        addAll(listOf(group))
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { it.registerGroupDataObserver(this) }
        children.addAll(groups)
        // Any addition is reported as a whole change, so every row is redrawn; Groupie's Section
        // reports only the inserted range.
        observer?.onChanged(this)
    }

    private fun groups(): List<Group> = listOfNotNull(header) + children

    override fun getItemCount() = groups().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups()) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("No row $position in a section of ${getItemCount()}")
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        this.observer = observer
    }

    override fun onChanged(group: Group) {
        observer?.onChanged(this)
    }

    override fun onItemChanged(group: Group, position: Int) {
        val start = groups().takeWhile { it !== group }.sumOf { it.getItemCount() }
        observer?.onItemChanged(this, start + position)
    }
}
