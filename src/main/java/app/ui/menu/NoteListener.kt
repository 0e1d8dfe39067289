package app.ui.menu

import app.data.Note
import app.model.ViewState

/**
 * Adds redrawing a changed note, the delete dialog, label list changes and the empty-list message
 * to short messages.
 */
interface NoteListener : PageListener {

    fun onNoteChanged(note: Note)

    fun showDeleteDialog(note: Note)

    fun onLabelsChanged(labels: List<ViewState>)

    fun showEmptyMessage(messageRes: Int)
}
