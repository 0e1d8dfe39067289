/*
 * Shows the empty-list message when the observed value is true and hides it with GONE otherwise.
 * The value is cast to Boolean, so the observer belongs on a Boolean LiveData such as emptyState.
 */
package app.label.list

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.label.list.LabelListActivity

class EmptyStateObserver<T>(private val activity: LabelListActivity) : Observer<T> {
    override fun onChanged(value: T) {
        with(activity) {
            val emptyState = value as Boolean
            findViewById<TextView>(R.id.emptyMessageTextView).visibility =
                if (emptyState) View.VISIBLE else View.GONE
        }
    }
}
