/*
 * Error handler for the label update stream; it reports the throwable to Crashlytics without
 * informing the user.
 */
package app.label.list

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

object UpdateErrorSubscriber : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
