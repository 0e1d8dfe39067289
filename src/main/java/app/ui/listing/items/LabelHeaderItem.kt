package app.ui.listing.items

import android.widget.ImageButton
import android.widget.TextView
import app.model.FontFamily
import com.zensavan.cutememo.R

/**
 * As a data class, equality includes the callback, so a new lambda instance makes otherwise equal
 * items unequal.
 */
data class LabelHeaderItem(
        val fontStyle: FontFamily,
        val onEditLabelClick: () -> Unit
) : c.d.a.j.b() {

    override fun a(viewHolder: c.d.a.e, position: Int) {
        // The cast throws ClassCastException if any other holder type arrives.
        val holder = viewHolder as c.d.a.j.a
        (holder.x(R.id.editLabelButton) as ImageButton)
                .setOnClickListener(EditLabelClickListener(this))

        (holder.x(R.id.titleTextView) as TextView)
                .setTextAppearance(fontStyle.captionStyle)
    }

    override fun d() = R.layout.holder_nav_separator
}
