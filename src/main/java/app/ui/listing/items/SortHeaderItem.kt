package app.ui.listing.items

import android.widget.TextView
import app.model.FontFamily
import com.zensavan.cutememo.R

/**
 * Equality depends only on fontStyle.
 */
data class SortHeaderItem(
        val fontStyle: FontFamily
) : c.d.a.j.b() {

    override fun a(viewHolder: c.d.a.e, position: Int) {
        val holder = viewHolder as c.d.a.j.a

        (holder.x(R.id.headerTitleTextView) as TextView)
                .setTextAppearance(fontStyle.headline6Style)
    }

    override fun d(): Int {
        return R.layout.item_sort_header
    }
}
