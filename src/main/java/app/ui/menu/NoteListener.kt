package app.ui.menu

import app.data.Note
import app.model.ViewState

/**
 * Adds note clicks, long clicks, label list changes and note count updates to page selection.
 */
interface NoteListener : PageListener {

    fun onNoteClick(note: Note)

    fun onNoteLongClick(note: Note)

    fun onLabelsChanged(labels: List<ViewState>)

    fun onNoteCountChanged(count: Int)
}
