// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder GroupAdapter makes for an item's inflated layout. */
open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
