package app.ui.listing.items

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.data.extension.getTitle
import app.model.FontFamily
import app.model.ViewState
import com.google.android.material.card.MaterialCardView
import com.zensavan.cutememo.R

/**
 * Equality includes the callback, so a new lambda makes otherwise equal items unequal.
 */
data class NavigationItem(
        val navigation: ViewState,
        val fontStyle: FontFamily,
        val onItemClick: (ViewState) -> Unit
) : c.d.a.j.b() {

    override fun a(viewHolder: c.d.a.e, position: Int) {
        val holder = viewHolder as c.d.a.j.a

        (holder.x(R.id.navIconImageView) as AppCompatImageView)
                .setImageResource(
                        when (navigation) {
                            is ViewState.Idle -> R.drawable.ic_note
                            is ViewState.Loading -> R.drawable.ic_star
                            is ViewState.Error -> R.drawable.ic_trash
                            is ViewState.Success -> R.drawable.ic_label
                        }
                )
        (holder.x(R.id.navTitleTextView) as TextView)
                .text = navigation.getTitle(holder.b.context)

        // Only label entries show their note count
        (holder.x(R.id.hasNoteCountTextView) as TextView)
                .text = (navigation as? ViewState.Success)?.let { it.value.title.toString() }

        (holder.x(R.id.navTitleTextView) as TextView)
                .setTextAppearance(fontStyle.subtitle2Style)
        (holder.x(R.id.hasNoteCountTextView) as TextView)
                .setTextAppearance(fontStyle.captionStyle)

        (holder.x(R.id.navigationItemCardView) as MaterialCardView)
                .run {
                    // The checked state and the stroke both follow isRefreshing.
                    isChecked = navigation.isRefreshing
                    strokeWidth = if (navigation.isRefreshing) {
                        holder.b.context.resources
                                .getDimensionPixelSize(R.dimen.navigation_item_stroke)
                    } else {
                        // A zero stroke clears a border left over from a previously bound,
                        // recycled view.
                        0
                    }
                    // A new listener is attached on every bind, so clicks report the currently
                    // bound item.
                    setOnClickListener(NavigationItemClickListener(this@NavigationItem, holder))
                }
    }

    override fun d() = R.layout.holder_nav_item
}
