/*
 * Renders one navigation entry from a ViewState: the state's subtype picks the icon, getTitle
 * supplies the title, and only Success entries show a note count. The card is checked and outlined
 * when the state is selected. A click hands the state back to the onItemClick callback through
 * NavigationItemClickListener.
 */
package app.ui.listing.items

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.data.getTitle
import app.model.FontFamily
import app.model.ViewState
import com.google.android.material.card.MaterialCardView
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import com.zensavan.cutememo.R

data class NavigationItem(
        val navigation: ViewState,
        val fontStyle: FontFamily,
        val onItemClick: (ViewState) -> Unit
) : Item() {

    /**
     * For states other than Success, the count text is set to null, which clears any count left
     * behind by a previously bound entry in a recycled view.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val holder = viewHolder

        (holder.itemView.findViewById<View>(R.id.navIconImageView) as AppCompatImageView)
                .setImageResource(
                        when (navigation) {
                            is ViewState.Idle -> R.drawable.ic_note
                            is ViewState.Loading -> R.drawable.ic_star
                            is ViewState.Error -> R.drawable.ic_trash
                            is ViewState.Success -> R.drawable.ic_label
                        }
                )
        (holder.itemView.findViewById<View>(R.id.navTitleTextView) as TextView)
                .text = navigation.getTitle(holder.itemView.context)

        // Only label entries show their note count
        (holder.itemView.findViewById<View>(R.id.hasNoteCountTextView) as TextView)
                .text = (navigation as? ViewState.Success)?.let { it.value.hasNoteCount.toString() }

        (holder.itemView.findViewById<View>(R.id.navTitleTextView) as TextView)
                .setTextAppearance(fontStyle.subtitle2Style)
        (holder.itemView.findViewById<View>(R.id.hasNoteCountTextView) as TextView)
                .setTextAppearance(fontStyle.captionStyle)

        (holder.itemView.findViewById<View>(R.id.navigationItemCardView) as MaterialCardView)
                .run {
                    // The checked state and the stroke both follow isSelected.
                    isChecked = navigation.isSelected
                    // Selected entries get the navigation_item_stroke dimension as their outline
                    // width, and 0 removes the outline. Both branches must be set because a
                    // recycled card keeps the width it had before.
                    strokeWidth = if (navigation.isSelected) {
                        holder.itemView.context.resources
                                .getDimensionPixelSize(R.dimen.navigation_item_stroke)
                    } else {
                        0
                    }
                    // this@NavigationItem is needed because inside run the receiver is the card
                    // view. The listener then calls onItemClick with this item's state.
                    setOnClickListener(NavigationItemClickListener(this@NavigationItem, holder))
                }
    }

    override fun getLayout() = R.layout.holder_nav_item
}
