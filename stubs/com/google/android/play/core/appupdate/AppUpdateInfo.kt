// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.appupdate

/** What the store said about this app: an UpdateAvailability value. */
class AppUpdateInfo(private val availability: Int) {
    fun updateAvailability(): Int = availability
}
