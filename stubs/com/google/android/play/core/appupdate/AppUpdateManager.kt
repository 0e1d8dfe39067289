// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.appupdate

import android.app.Activity
import com.google.android.play.core.tasks.Task

class AppUpdateManager internal constructor() {
    /** The store's answer, read anew on each call. */
    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task(AppUpdateInfo(AppUpdateManagerFactory.updateAvailability))

    /** Records the request (there is no store to open) and reports that a flow was started. */
    fun startUpdateFlowForResult(info: AppUpdateInfo, updateType: Int, activity: Activity, requestCode: Int): Boolean {
        AppUpdateManagerFactory.startedUpdateFlows.add(Pair(info, updateType))
        // Always reports true and shows nothing; Play's manager opens the store's update screen.
        return true
    }
}
