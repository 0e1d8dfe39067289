// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdateManagerFactory {
    /** What the stand-in store answers; only tests change it (an UpdateAvailability value). */
    @JvmStatic
    var updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE

    /** Each startUpdateFlowForResult call as (info, AppUpdateType), for tests to read. */
    @JvmStatic
    val startedUpdateFlows = ArrayList<Pair<AppUpdateInfo, Int>>()

    @JvmStatic
    fun create(context: Context) = AppUpdateManager()
}
