/*
 * Shows the empty-list message when the observed value is true and hides it when it is false.
 */
package app.ui.listing

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity

class EmptyMessageObserver<T>(private val activity: MainActivity) : Observer<T> {

    override fun onChanged(itemEmpty: T) {
        // This is a smart cast. Any value that is not a Boolean, including null, makes the cast
        // throw.
        itemEmpty as Boolean
        activity.findViewById<TextView>(R.id.messageTextView).isVisible = itemEmpty
    }
}
