package app.ui.listing

import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity

class BadgeVisibilityListener<ResultT>(
    private val activity: MainActivity
) : OnSuccessListener<ResultT> {

    override fun onSuccess(result: ResultT) {
        // The result must be an AppUpdateInfo, or the cast throws. The badge shows only when
        // updateAvailability() returns UPDATE_AVAILABLE.
        val updateAvailable =
            (result as AppUpdateInfo).updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        activity.findViewById<MaterialCardView>(R.id.settingsBadgeView).isVisible =
            updateAvailable
    }
}
