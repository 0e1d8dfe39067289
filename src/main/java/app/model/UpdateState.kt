/*
 * Represents an update check result: either up to date, or carrying the AppUpdateInfo for a newer
 * release.
 */
package app.model

import com.google.android.play.core.appupdate.AppUpdateInfo

sealed class UpdateState {

    val version = "7.2.1"

    /**
     * 現在使用しているアプリのバージョンが最新である。
     */
    object UpToDate : UpdateState()

    /**
     * 新しいバージョンが利用可能である。
     */
    data class NewerVersionAvailable(val updateInfo: AppUpdateInfo) : UpdateState()
}
