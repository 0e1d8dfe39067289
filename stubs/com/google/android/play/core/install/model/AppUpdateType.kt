// Stand-in for the Play Core app-update library (com.google.android.play.core), which no package
// registry here serves: an app store that answers "no update" unless a test says otherwise.
package com.google.android.play.core.install.model

object AppUpdateType {
    const val FLEXIBLE = 0
    const val IMMEDIATE = 1
}
