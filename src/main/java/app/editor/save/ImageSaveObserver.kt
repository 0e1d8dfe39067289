/*
 * Reacts to the view model's image save results. Success shows a short snackbar with an open
 * action, and failure shows a message. In both cases the editor's cursor is made visible again.
 * The snackbar's text and action fonts follow the user's font style setting. Null and any other
 * result are ignored.
 */
package app.editor.save

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import app.data.setFont
import app.data.showMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class ImageSaveObserver(val activity: EditorActivity) :
    Observer<NoteEditorViewModel.SaveResult> {

    override fun onChanged(result: NoteEditorViewModel.SaveResult?) {
        when (result) {
            is NoteEditorViewModel.SaveResult.SuccessSaveAsImage -> {
                Snackbar.make(
                    activity.findViewById<CoordinatorLayout>(R.id.snackbarLayout),
                    R.string.message_success_save_image,
                    Snackbar.LENGTH_SHORT
                ).apply {
                    // ImageOpenListener receives this observer and the result, which carries the
                    // saved image's uri. The font styling below reaches the text views through the
                    // snackbar view's first child. If that layout differs, the safe casts skip the
                    // styling and the snackbar still shows.
                    setAction(R.string.action_open, ImageOpenListener(this@ImageSaveObserver, result))
                    ((view as? ViewGroup)?.getChildAt(0) as? SnackbarContentLayout)?.let { contentLayout ->
                        contentLayout.findViewById<TextView>(R.id.snackbar_text)
                            .setFont(activity.settings.fontStyle.subtitle2Style)
                        contentLayout.findViewById<TextView>(R.id.snackbar_action)
                            .setFont(activity.settings.fontStyle.buttonStyle)
                    }
                    show()
                }
                activity.findViewById<AppCompatEditText>(R.id.editorEditText)
                    .isCursorVisible = true
            }

            is NoteEditorViewModel.SaveResult.FailedSaveAsImage -> {
                // The cursor is restored before the failure message, just as on success.
                activity.findViewById<AppCompatEditText>(R.id.editorEditText)
                    .isCursorVisible = true
                activity.showMessage(
                    R.string.message_failed_save_image,
                    activity.settings.fontStyle
                )
            }

            else -> Unit
        }
    }
}
