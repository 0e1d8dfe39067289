/*
 * Reacts to a finished update check. An available update is stored on the settings activity's
 * footer row as a NewerVersionAvailable state. A developer-triggered update that is already in
 * progress is resumed at once as an immediate update flow.
 */
package app.settings

import app.model.UpdateState
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.zensavan.cutememo.ui.settings.SettingsActivity

class AppUpdateSuccessListener<ResultT>(
    private val activity: SettingsActivity
) : OnSuccessListener<ResultT> {

    override fun onSuccess(result: ResultT) {
        // A result that is not an AppUpdateInfo fails this cast with ClassCastException.
        val updateInfo = result as AppUpdateInfo
        when (updateInfo.updateAvailability()) {
            UpdateAvailability.UPDATE_AVAILABLE -> {
                activity.footerItem.state = UpdateState.NewerVersionAvailable(updateInfo)
            }
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, 0)
            }
        }
    }
}
