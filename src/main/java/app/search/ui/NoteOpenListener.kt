/*
 * Opens the editor for a tapped note, passing the note's id and the tapped view's transition name
 * as extras.
 */
package app.search.ui

import android.content.Intent
import android.view.View
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.search.SearchActivity
import app.data.Note
import app.data.NoteId

class NoteOpenListener(
    private val activity: SearchActivity,
) : (View, Note) -> Unit {
    override fun invoke(view: View, note: Note) {
        // The raw id is wrapped in NoteId before it is put into the intent.
        val id = NoteId(note.id)
        val transitionName: String = view.transitionName
        val intent = Intent(activity, EditorActivity::class.java).apply {
            // These two keys are the contract with the editor screen, which must read the same
            // strings.
            putExtra("INTENT_NOTE_ID", id)
            putExtra("INTENT_TRANSITION_NAME", transitionName)
        }
        activity.startActivity(intent)
    }
}
