/*
 * Resets the search field from a click and puts the user straight back into typing. Clearing the
 * text fires the field's change listeners as any edit would; focus is then requested before the
 * keyboard is asked for, since the input method shows the keyboard for the focused view.
 */
package app.search.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.search.SearchActivity

class ClearSearchClickListener(
    private val activity: SearchActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).setText("")
        activity.findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).requestFocus()
        // The manager may be null, and then the keyboard request is skipped without error.
        val imm: InputMethodManager? = ContextCompat.getSystemService(
            activity,
            InputMethodManager::class.java
        )
        imm?.showSoftInput(
            activity.findViewById<AppCompatEditText>(R.id.toolbarSearchEditText),
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
