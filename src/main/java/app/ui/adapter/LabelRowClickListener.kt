/*
 * Flips the row's checkbox on click, which fires whatever checked-change listener that checkbox
 * holds.
 */
package app.ui.adapter

import android.view.View
import kotlinx.android.synthetic.main.holder_label.*

class LabelRowClickListener(private val viewHolder: LabelAdapter.LabelViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        viewHolder.checkbox.isChecked = !viewHolder.checkbox.isChecked
    }
}
