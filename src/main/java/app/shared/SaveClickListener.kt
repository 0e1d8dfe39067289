/*
 * Saves the editor's current text on tap. The text goes to the note repository first, and then a
 * Save action is posted on the view model for whatever observes action.
 */
package app.shared

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.shared.SharedDialogActivity

class SaveClickListener(
    private val activity: SharedDialogActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val text =
            activity.findViewById<AppCompatEditText>(R.id.editorEditText)
                .text.toString()
        with(activity.viewModel) {
            noteRepository.setSharedText(text)
            mutableAction.postValue(SharedDialogViewModel.SaveAction.Save)
        }
    }
}
