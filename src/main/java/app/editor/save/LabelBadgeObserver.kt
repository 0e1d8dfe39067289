/*
 * Shows the number of checked labels on the badge, or blank text when the count is zero.
 */
package app.editor.save

import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class LabelBadgeObserver(
    private val activity: EditorActivity
) : Observer<Int?> {

    override fun onChanged(checkedLabelsCount: Int?) {
        activity.findViewById<TextView>(R.id.labelBadgeTextView).text = if (checkedLabelsCount == 0) {
            ""
        } else {
            // Any count other than zero lands here, so 3 shows "3"; the count must not be null.
            checkedLabelsCount!!.toString()
        }
    }

}
