/*
 * Shows the "no results" message only while the bound Boolean is true, and removes it from layout
 * otherwise.
 */
package app.search.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.search.SearchActivity

class EmptyMessageObserver(private val activity: SearchActivity) : Observer<Boolean> {
    override fun onChanged(isEmpty: Boolean) {
        activity.findViewById<TextView>(R.id.messageTextView).visibility =
            if (isEmpty) View.VISIBLE else View.GONE
    }
}
