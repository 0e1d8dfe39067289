/*
 * Hides the selection bottom sheet as soon as the navigation drawer starts sliding; the other
 * drawer callbacks do nothing.
 */
package app.ui.listing

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.zensavan.cutememo.ui.note.list.MainActivity

class MainDrawerListener(
    private val activity: MainActivity
) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Slide events arrive repeatedly, and the isShown check calls hide() only while the sheet
        // is shown.
        if (activity.bottomSheet.isShown) {
            activity.bottomSheet.hide()
        }
    }

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerOpened(drawerView: View) {}
}
