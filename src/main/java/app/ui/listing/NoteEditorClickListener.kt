/*
 * Starts the editor with no note id, using a shared-element transition that begins at the clicked
 * view.
 */
package app.ui.listing

import android.app.ActivityOptions
import android.view.View
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.note.list.MainActivity

class NoteEditorClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view's transitionName names the shared element and is also passed to the editor, so
        // both ends use the same name.
        val options = ActivityOptions.makeSceneTransitionAnimation(
            activity, view, view.transitionName
        )
        activity.startActivity(
            EditorActivity.createIntent(
                context = activity,
                noteId = null,
                transitionName = view.transitionName
            ),
            options.toBundle()
        )
    }
}
