/*
 * Recreates the activity on every call and ignores the contents of the received pair.
 */
package app.ui.listing

import com.zensavan.cutememo.ui.note.list.MainActivity

class RecreateActivityAction(
    private val activity: MainActivity
) : (Pair<*, *>) -> Unit {

    override fun invoke(value: Pair<*, *>) {
        activity.recreate()
    }
}
