/*
 * Matches any note whose id equals the owning consumer's note id.
 */
package app.ui.listing

import app.data.Note

class NoteIdMatchPredicate(
    private val owner: RemoveMatchingNotesConsumer<*>
) : (Note) -> Boolean {

    override fun invoke(note: Note): Boolean = note.id == owner.note.id
}
