// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no package registry
// here serves: nothing is sent anywhere; reported exceptions are logged and kept.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /** Every exception reported so far, oldest first. */
    val recordedExceptions: MutableList<Throwable> = ArrayList()

    fun recordException(throwable: Throwable) {
        // Only kept and logged here; Crashlytics queues it for upload as a non-fatal.
        recordedExceptions.add(throwable)
        Log.w("Crashlytics", "recordException", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
