/*
 * Handles a picked label by binding it to the note being edited, through the activity's view
 * model.
 */
package app.editor.save

import app.data.Label
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class EditorAddLabelHandler(
    private val activity: EditorActivity
) : (Label) -> Unit {

    override fun invoke(label: Label) {
        EditorActivity.apply {
            val viewModel = activity.viewModel
            viewModel.bindLabel(label)
        }
    }

}
