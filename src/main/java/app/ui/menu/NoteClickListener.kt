package app.ui.menu

import app.data.Note

/**
 * Page selection plus plain note clicks, with no long-click or label events.
 */
interface NoteClickListener : PageListener {

    fun onNoteClick(note: Note)
}
