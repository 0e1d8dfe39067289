/*
 * Predicate that picks the notes whose selected flag is set.
 */
package app.search.ui

import app.data.Note

object NoteSelectionSelector : (Note) -> Boolean {
    override fun invoke(note: Note): Boolean {
        return note.selected
    }
}
