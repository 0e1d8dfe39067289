/*
 * Error handler for the initial label load; it reports the throwable to Crashlytics and nothing
 * more.
 */
package app.label.list

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

object LoadErrorSubscriber : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
