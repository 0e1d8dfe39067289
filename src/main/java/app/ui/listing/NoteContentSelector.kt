/*
 * Predicate that matches notes whose selected flag is set; RestoreNotesConsumer removes those
 * matches.
 */
package app.ui.listing

import app.data.Note

object NoteContentSelector : (Note) -> Boolean {

    override fun invoke(note: Note): Boolean = note.selected
}
