// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.install.model

object UpdateAvailability {
    const val UNKNOWN = 0
    const val UPDATE_NOT_AVAILABLE = 1
    const val UPDATE_AVAILABLE = 2
    const val DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3
}
