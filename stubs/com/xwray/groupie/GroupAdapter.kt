// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over groups, shown one after another as one flat list of items. The view
 * type of a row is its item's layout.
 */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {
    private val groups = ArrayList<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun add(group: Group) {
        addAll(listOf(group))
    }

    fun addAll(groups: Collection<Group>) {
        val start = itemCount
        groups.forEach { it.registerGroupDataObserver(this) }
        this.groups.addAll(groups)
        notifyItemRangeInserted(start, itemCount - start)
    }

    fun clear() {
        groups.clear()
        // The removed groups still report to this adapter here; Groupie's clear unregisters it
        // from them.
        notifyDataSetChanged()
    }

    override fun getItemCount() = groups.sumOf { it.getItemCount() }

    fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("No row $position in an adapter of $itemCount")
    }

    override fun getItemViewType(position: Int) = getItem(position).getLayout()

    override fun getItemId(position: Int) = getItem(position).getId()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Takes the first row with that layout by scanning every row; Groupie checks the item it
        // last looked up first.
        val item = (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position) as Item<VH>
        item.bind(holder, position)
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClick(item, it) }
        }
    }

    override fun onChanged(group: Group) {
        notifyDataSetChanged()
    }

    override fun onItemChanged(group: Group, position: Int) {
        val start = groups.takeWhile { it !== group }.sumOf { it.getItemCount() }
        notifyItemChanged(start + position)
    }
}
