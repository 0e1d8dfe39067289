/*
 * Copies the repository's current editing text into the displayed note and publishes the copy.
 * Nothing changes when either the editing text or the current note is null.
 */
package app.editor.save

import com.zensavan.cutememo.ui.note.editor.EditorActivity

class SaveNoteAction(
    private val activity: EditorActivity
) : () -> Unit {

    override fun invoke() {
        EditorActivity.apply {
            val viewModel = activity.viewModel
            val text = viewModel.noteRepository.editingText
            if (text != null) {
                val copyNote = viewModel.note.value?.withText(text)
                if (copyNote != null) {
                    viewModel.mutableNote.value = copyNote
                }
            }
        }
    }

}
