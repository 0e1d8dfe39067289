package com.zensavan.cutememo.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder

/**
 * The drawer's list of pages; MainActivity fills it through groupAdapter.
 */
class NoteTypeNavigationView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    val groupAdapter = GroupAdapter<GroupieViewHolder>()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = groupAdapter
    }
}
