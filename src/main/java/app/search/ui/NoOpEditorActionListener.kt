/*
 * Editor-action listener that never consumes the action, so default handling still runs.
 */
package app.search.ui

import android.view.KeyEvent
import android.widget.TextView

object NoOpEditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }
}
