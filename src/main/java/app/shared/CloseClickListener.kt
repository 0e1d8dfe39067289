/*
 * Closes the shared-text dialog by finishing its activity when the bound view is tapped.
 */
package app.shared

import android.view.View
import com.zensavan.cutememo.ui.shared.SharedDialogActivity

class CloseClickListener(
    private val activity: SharedDialogActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
