package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

// Implementing LayoutContainer lets synthetic view properties be looked up (and cached) on the item view.
class GroupieViewHolder(override val containerView: View) :
    com.xwray.groupie.GroupieViewHolder(containerView), LayoutContainer
