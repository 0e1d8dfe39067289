// Stand-in for the Groupie library (com.xwray.groupie), which no package registry here serves:
// written from the project's own callers, only the members they use.
package com.xwray.groupie

import android.view.View

/** Told when a row's view is clicked, with the item bound to it. */
fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}
