/*
 * Acts on the update state passed in. Only a NewerVersionAvailable state starts an immediate
 * update flow, using that state's update info with the settings activity as host; any other state
 * does nothing.
 */
package app.settings

import app.model.UpdateState
import com.google.android.play.core.install.model.AppUpdateType
import com.zensavan.cutememo.ui.settings.SettingsActivity

class UpdateStateHandler(
    private val parent: SettingsActivity
) : (UpdateState) -> Unit {

    override fun invoke(state: UpdateState) {
        if (state is UpdateState.NewerVersionAvailable) {
            parent.appUpdateManager
                .startUpdateFlowForResult(
                    state.updateInfo,
                    AppUpdateType.IMMEDIATE,
                    parent,
                    0
                )
        }
    }
}
