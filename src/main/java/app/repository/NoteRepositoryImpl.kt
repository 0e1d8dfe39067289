/*
 * Holds editor state in memory and publishes the latest stored or chosen note through a StateFlow.
 * Callers set currentNote or the shared text first. They then call a suspend insert method, which
 * writes through NoteDataSource and emits the note that it returns.
 */
package app.repository

import app.data.Note
import app.data.NoteDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NoteRepositoryImpl(
    private val noteDataSource: NoteDataSource
) : NoteRepository {

    override var currentNote: Note? = null

    private var sharedText: String? = null

    private var editedText: String? = null

    override val editingText: String?
        get() = editedText

    /**
     * The flow starts with a blank new note whose id -1 marks it as never stored, so collectors
     * always have a value.
     */
    private val mutableNote = MutableStateFlow<Note>(
        Note(
            id = -1L,
            title = "",
            text = "",
            category = 0,
            labels = emptyList(),
            isFavorite = false,
            isInTrash = false,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            isNewNote = true
        )
    )
    override val noteFlow: StateFlow<Note> = mutableNote

    override fun setEditingText(text: String) {
        editedText = text
    }

    override fun emitNote(note: Note) {
        mutableNote.value = note
    }

    override fun setSharedText(text: String?) {
        sharedText = text
    }

    /**
     * Returns null and writes nothing when no shared text is set. Otherwise a blank note takes the
     * text, and the inserted copy is emitted.
     */
    override suspend fun insertSharedNote(): Note? {
        return sharedText?.let { text ->
            Note(
                id = -1L,
                title = "",
                text = "",
                category = 0,
                labels = emptyList(),
                isFavorite = false,
                isInTrash = false,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                isNewNote = true
            ).withText(text)
        }?.let { note ->
            noteDataSource.insertNote(note)
        }?.also { note ->
            mutableNote.value = note
        }
    }

    override suspend fun insertOrUpdateEditingNote(): Note? {
        // Saves only when the text differs from the stored copy. If the lookup for id -1 finds
        // nothing, the null stored text counts as different and the note is inserted; a note with
        // any other id is updated.
        return currentNote?.let { currentNote ->
            noteDataSource.findNoteById(currentNote.id).let { findNote ->
                if (currentNote.text != findNote?.text) {
                    when (currentNote.id) {
                        -1L -> noteDataSource.insertNote(currentNote)
                        else -> noteDataSource.updateNote(currentNote)
                    }.also { note -> mutableNote.value = note }
                } else {
                    // Null here means nothing was written, which callers can tell apart from a
                    // saved note.
                    null
                }
            }
        }
    }

    /**
     * The passed note is emitted unchanged, so the flow shows whatever isFavorite the caller gave
     * it.
     */
    override suspend fun updateRegisterFavorite(note: Note, isFavorite: Boolean) {
        noteDataSource.setFavoriteState(note.id, isFavorite)
        mutableNote.value = note
    }
}
