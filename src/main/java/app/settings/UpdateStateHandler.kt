package app.settings

import app.model.UpdateState
import com.google.android.play.core.install.model.AppUpdateType

class UpdateStateHandler(
    private val parent: SettingsActivityRef
) : (UpdateState) -> Unit {

    /**
     * Only NewerVersionAvailable starts an immediate update flow; other states do nothing.
     */
    override fun invoke(state: UpdateState) {
        if (state is UpdateState.NewerVersionAvailable) {
            parent.activity.appUpdateManager
                .startUpdateFlowForResult(
                    state.updateInfo,
                    AppUpdateType.IMMEDIATE,
                    parent.activity,
                    0
                )
        }
    }
}
