/*
 * Click listener that passes its NavigationItem's ViewState to that item's onItemClick callback.
 */
package app.ui.listing.items

import android.view.View

class NavigationItemClickListener(
        val navigationItem: NavigationItem,
        viewHolder: com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        navigationItem.onItemClick(navigationItem.navigation)
    }
}
