/*
 * Acts on a tapped note according to the current navigation state. When there is no state yet, the
 * tap does nothing. In the Error state, the note opens in a NoteViewerDialog. In every other
 * state, the editor activity starts with a shared-element transition from the tapped view.
 */
package app.ui.listing

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.data.Note
import app.data.NoteId
import app.model.ViewState
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.note.list.MainActivity

class NoteItemClickHandler(private val activity: MainActivity) : (View, Note) -> Unit {

    override fun invoke(view: View, note: Note) {
        when (activity.viewModel.currentNavigationLiveData.value) {

            null -> Unit

            is ViewState.Error -> {
                val dialog = NoteViewerDialog()
                dialog.arguments = Bundle().apply {
                    // The dialog gets the note id wrapped in NoteId, stored under ARG_NOTE_ID in
                    // its arguments.
                    putSerializable("ARG_NOTE_ID", NoteId(note.id))
                }
                val manager = activity.supportFragmentManager
                // Only one viewer dialog at a time
                if (manager.findFragmentByTag("ViewerDialogFragment") == null) {
                    // This tag must match the one checked above; otherwise repeated taps could
                    // stack several dialogs.
                    dialog.show(manager, "ViewerDialogFragment")
                }
            }

            else -> {
                // The tapped view's transitionName links it to the editor's shared element and is
                // also sent as an extra.
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity, view, view.transitionName
                )
                val intent = Intent(activity, EditorActivity::class.java).apply {
                    putExtra("INTENT_NOTE_ID", NoteId(note.id))
                    putExtra("INTENT_TRANSITION_NAME", view.transitionName)
                }
                activity.startActivity(intent, options.toBundle())
            }
        }
    }
}
