/*
 * Defines the editor's note state: a flow of the shown note, the note and text under edit, and
 * suspend calls that persist them.
 */
package app.repository

import app.data.Note
import kotlinx.coroutines.flow.StateFlow

interface NoteRepository {

    val noteFlow: StateFlow<Note>

    var currentNote: Note?

    val editingText: String?

    fun setEditingText(text: String)

    fun emitNote(note: Note)

    fun setSharedText(text: String?)

    suspend fun insertSharedNote(): Note?

    suspend fun insertOrUpdateEditingNote(): Note?

    suspend fun updateRegisterFavorite(note: Note, isFavorite: Boolean)
}
