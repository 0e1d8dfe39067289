/*
 * Contract for note storage. Suspend functions cover single lookups, inserts, updates and favorite
 * changes, while RxJava Observables cover queries, bulk work and trash operations. searchNotes
 * emits notes one at a time, whereas observeNotes emits whole lists.
 */
package app.data

import app.model.NoteFilter
import io.reactivex.Observable

interface NoteDataSource {

    suspend fun findNoteById(id: Long): Note?

    fun observeNotes(filter: NoteFilter): Observable<List<Note>>

    fun searchNotes(filter: NoteFilter): Observable<Note>

    fun restoreNotes(notes: List<Note>): Observable<List<Note>>

    fun saveNote(note: Note): Observable<Note>

    suspend fun insertNote(note: Note): Note

    suspend fun updateNote(note: Note): Note

    fun deleteNote(note: Note): Observable<Note>

    fun deleteNotes(notes: List<Note>): Observable<List<Note>>

    fun trashNote(note: Note): Observable<Note>

    fun restoreNote(note: Note): Observable<Note>

    suspend fun setFavoriteState(noteId: Long, favorite: Boolean)

    fun trashNotes(notes: List<Note>): Observable<List<Note>>

    fun toggleFavorite(note: Note): Observable<Note>

}
