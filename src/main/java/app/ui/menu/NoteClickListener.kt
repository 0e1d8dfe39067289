package app.ui.menu

import app.data.Note

/**
 * Short messages plus redrawing a changed note, with no delete dialog or label events.
 */
interface NoteClickListener : PageListener {

    fun onNoteChanged(note: Note)
}
