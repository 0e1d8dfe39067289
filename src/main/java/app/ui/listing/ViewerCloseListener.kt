/*
 * Dismisses the given viewer dialog when its toolbar navigation button is clicked.
 */
package app.ui.listing

import android.view.View

class ViewerCloseListener(val viewer: NoteViewerDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        viewer.dismiss()
    }
}
