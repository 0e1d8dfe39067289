/*
 * Wraps each saved image Uri in a SuccessSaveAsImage result and publishes it to the view model's
 * mutableSaveResult.
 */
package app.editor.save

import android.net.Uri
import io.reactivex.functions.Consumer

class UriObserver(private val viewModel: NoteEditorViewModel) : Consumer<Uri> {

    override fun accept(fileUri: Uri) {
        val saveResult = NoteEditorViewModel.SaveResult.SuccessSaveAsImage(fileUri)
        viewModel.mutableSaveResult.value = saveResult
    }

}
