/*
 * Opens a saved image in an external viewer when the view is clicked, and grants the viewer read
 * access to the content Uri.
 */
package app.editor.save

import android.content.Intent
import android.view.View

class ImageOpenListener(
    private val holder: ImageSaveObserver,
    private val item: NoteEditorViewModel.SaveResult
) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = holder.activity
        // The item must be a SuccessSaveAsImage, because the cast throws for any other SaveResult.
        val fileUri =
                (item as NoteEditorViewModel.SaveResult.SuccessSaveAsImage).uri
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(fileUri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

}
