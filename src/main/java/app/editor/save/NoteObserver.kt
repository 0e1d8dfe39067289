/*
 * Shows a note in the editor. It sets the toolbar title, fills the text field and restores the
 * activity's saved cursor position.
 */
package app.editor.save

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import app.data.Note
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class NoteObserver(private val activity: EditorActivity) : Observer<Note> {

    override fun onChanged(note: Note) {
        activity.supportActionBar?.apply {
            // A new note gets a fixed resource title; any other note shows its own title.
            val title = if (note.isNewNote) {
                activity.getString(R.string.toolbar_title_new_memo)
            } else {
                note.title
            }
            setTitle(title)
        }

        activity.findViewById<AppCompatEditText>(R.id.editorEditText).setText(note.text)

        // A cursorPosition of -1 means there is nothing to restore. A position past the end of the
        // text is clamped, so 12 on a 5-character text selects 5.
        if (activity.cursorPosition != -1) {
            if (activity.cursorPosition <= note.text.length) {
                activity.findViewById<AppCompatEditText>(R.id.editorEditText).setSelection(activity.cursorPosition)
            } else {
                activity.findViewById<AppCompatEditText>(R.id.editorEditText).setSelection(note.text.length)
            }
        }
    }

}
