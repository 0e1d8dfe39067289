/*
 * Turns an image save failure into a FailedSaveAsImage result for observers, and also records the
 * exception with Firebase Crashlytics.
 */
package app.editor.save

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

class SaveImageErrorHandler(private val viewModel: NoteEditorViewModel) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        viewModel.mutableSaveResult.value = NoteEditorViewModel.SaveResult.FailedSaveAsImage(throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

}
