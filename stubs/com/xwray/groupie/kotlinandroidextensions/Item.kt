// Stand-in for the Groupie library's kotlin-android-extensions part, which no package registry
// here serves: written from the project's own callers, only the members they use.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

/** An item whose view holder is the project's GroupieViewHolder, so bind can use synthetic views. */
abstract class Item : com.xwray.groupie.Item<GroupieViewHolder> {
    constructor() : super()

    constructor(id: Long) : super(id)

    override fun createViewHolder(itemView: View) = GroupieViewHolder(itemView)
}
