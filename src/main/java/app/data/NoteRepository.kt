/*
 * Stores and reads notes in a local SQLite database. Single-note insert, update, lookup and
 * favorite changes are suspend functions, while batch trash, restore, delete, search and save
 * return RxJava Observables. Every operation opens the database through NotesDbHelper with the
 * Context held here and builds its SQL by interpolating note fields. Writes hand back the notes
 * they were given rather than rereading rows. Reads join notes to labels through label_maps and
 * group by note id, so each note yields one row.
 */
package app.data

import android.content.Context
import app.model.NoteFilter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class NoteRepository(val context: Context) : NoteDataSource{
    override suspend fun insertNote(note: Note): Note {
        // The returned note keeps the unescaped text and takes its id from last_insert_rowid(),
        // which reports the row this connection just inserted. create_at and update_at come from
        // two separate clock reads.
        return NotesDbHelper.useDatabaseReadOnly(context){
            val text = Pattern.compile("'").matcher(note.text).replaceAll("''")
            val newNote = note.withText(text)
            it.execSQL("insert into notes(value, category, is_favorite, is_secret, in_trash, create_at, update_at) values('${newNote.text}', ${newNote.category}, ${if (newNote.isFavorite) 1 else 0}, 0, ${if (newNote.isInTrash) 1 else 0}, ${System.currentTimeMillis()}, ${System.currentTimeMillis()});")
            val cursor = it.rawQuery("SELECT last_insert_rowid();", null)
            cursor.moveToFirst()
            val row = note.withId(cursor.getLong(0))
            cursor.close()
            row
        }
    }

    override  suspend fun updateNote(note: Note): Note{
        return  NotesDbHelper.useDatabaseReadOnly(context){
            val text = Pattern.compile("'").matcher(note.text).replaceAll("''")
            val newNote = note.withText(text)
            // Only the text, the flags and update_at are written, and category is left as stored.
            // The caller's note is returned as passed, so it does not carry the new update time.
            it.execSQL("update notes set value = '${newNote.text}', is_favorite = ${if (newNote.isFavorite) 1 else 0}, is_secret = 0, in_trash = ${if (newNote.isInTrash) 1 else 0}, update_at = ${System.currentTimeMillis()} where id = ${newNote.id};")

            note
        }
    }


    /**
     * Produces the preview text: a 100-character note is cut to its first 80 characters, while a
     * 79-character note is returned whole.
     */
    fun truncate(text: String): String {
        return if (text.length >= 80) {
            text.substring(0, 80)
        } else text
    }

    /**
     * Maps SQLite integer flags to booleans; only 1 counts as true, so both 0 and 2 give false.
     */
    fun toBoolean(value: Int): Boolean = value == 1

    override  suspend fun findNoteById(id: Long): Note{
        return NotesDbHelper.useDatabase(context) {
            val cursor = it.query(
                "notes LEFT OUTER JOIN label_maps ON notes.id = label_maps.note_id " + "LEFT OUTER JOIN labels ON labels.id = label_maps.tag_id",
                arrayOf("notes.id", "notes.value", "notes.category", "notes.is_favorite", "notes.is_secret", "notes.in_trash", "notes.create_at", "notes.update_at", "GROUP_CONCAT(labels.id, '\n') "),
                "notes.id=${id}", null, "notes.id", null, null, null
            )

            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // Column 1 fills both the truncated preview and the full text. Favorite and trash
                // come from columns 3 and 5, the timestamps from columns 6 and 7, and labels start
                // as an empty list.
                val note = Note(
                    cursor.getLong(0),
                    truncate(cursor.getString(1)),
                    cursor.getString(1),
                    cursor.getInt(2), emptyList(), toBoolean(cursor.getInt(3)),
                    toBoolean(cursor.getInt(5)),
                    cursor.getLong(6),
                    cursor.getLong(7)
                )
                cursor.close()
                return@useDatabase note
            } else {
                cursor.close()
                throw Exception("Not find note")
            }
        }
    }

    /**
     * Emits at most one note, the first row matching filter.buildSelection(). When searchText is
     * non-empty, %text% and $ are bound as the two selection arguments. An empty result throws
     * inside create, which RxJava turns into onError.
     */
    override fun searchNotes(filter: NoteFilter): Observable<Note> {
        val observable = Observable.create<Note> {
            val note = NotesDbHelper.useDatabase(context) {
                val cursor = it.query(
                    "notes LEFT OUTER JOIN label_maps ON notes.id = label_maps.note_id " + "LEFT OUTER JOIN labels ON labels.id = label_maps.tag_id",
                    arrayOf("notes.id", "notes.value", "notes.category", "notes.is_favorite", "notes.is_secret", "notes.in_trash", "notes.create_at", "notes.update_at", "GROUP_CONCAT(labels.id, '\n') "),
                    filter.buildSelection(), if (filter.searchText.isNotEmpty()) arrayOf("%${filter.searchText}%", "$") else null, "notes.id", null, null, null
                )

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    val note = Note(
                        cursor.getLong(0),
                        truncate(cursor.getString(1)),
                        cursor.getString(1),
                        cursor.getInt(2), emptyList(), toBoolean(cursor.getInt(3)),
                        toBoolean(cursor.getInt(5)),
                        cursor.getLong(6),
                        cursor.getLong(7)
                    )
                    cursor.close()
                    return@useDatabase note
                } else {
                    cursor.close()
                    throw Exception("Not find note")
                }
            }
            it.onNext(note)
        }
        return observable.subscribeOn(Schedulers.io())
    }

    /**
     * Writes the note's current isFavorite value rather than its inverse, and the emission runs on
     * the subscribing thread because no scheduler is set.
     */
    override fun toggleFavorite(note: Note): Observable<Note> {
        return Observable.create(FavoriteOnSubscribe(this, note))
    }

    override fun trashNotes(noteList: List<Note>): Observable<List<Note>> {
        val observable = Observable.create<List<Note>> {
            NotesDbHelper.useDatabaseReadOnly(context) {
                // Each note is unfavorited and stamped with its own trash time. An id missing from
                // the table is matched by no row, so the UPDATE changes nothing for it.
                for (note in noteList) {
                    it.execSQL("update notes set is_favorite = 0, in_trash = 1, in_trash_at = " + System.currentTimeMillis() + " " + "where id = ${note.id};")
                }
            }

            it.onNext(noteList)
        }

        return observable.subscribeOn(Schedulers.io())
    }

    /**
     * Clears the trash flag and timestamp for one note and re-emits it on the subscribing thread.
     */
    override fun restoreNote(note: Note): Observable<Note> {
        return Observable.create<Note> {
            NotesDbHelper.useDatabaseReadOnly(context) {
                it.execSQL("update notes set in_trash = 0, in_trash_at = 0 where id = ${note.id};")
            }

            it.onNext(note)
        }
    }

    override fun restoreNotes(noteList: List<Note>): Observable<List<Note>> {
        val observable = Observable.create<List<Note>> {
            NotesDbHelper.useDatabaseReadOnly(context) {
                for (note in noteList) {
                    it.execSQL("update notes set in_trash = 0, in_trash_at = 0 where id = ${note.id};")
                }
            }

            it.onNext(noteList)
        }

        return observable.subscribeOn(Schedulers.io())
    }

    override fun trashNote(note: Note): Observable<Note> {
        return Observable.create<Note> {
            NotesDbHelper.useDatabaseReadOnly(context) { db ->
                db.execSQL("update notes set is_favorite = 0, in_trash = 1, in_trash_at = " + System.currentTimeMillis() + " where id = ${note.id};")
            }

            it.onNext(note)
        }
    }

    override fun deleteNote(note: Note): Observable<Note> {
        val observable = Observable.create<Note> {
            NotesDbHelper.useDatabaseReadOnly(context) { db ->
                db.execSQL("DELETE FROM notes WHERE id=?", arrayOf<Any>(note.id))
                // Label links are removed right after the note row, so no label_maps entry keeps
                // pointing at the deleted id.
                db.execSQL("DELETE FROM label_maps WHERE note_id=${note.id}")
            }

            it.onNext(note)
        }
        return observable.subscribeOn(Schedulers.io())
    }

    /**
     * Writes only is_favorite for the given id; a missing id changes nothing and raises no error.
     */
    override suspend fun setFavoriteState(id: Long, favorite: Boolean) {
        NotesDbHelper.useDatabaseReadOnly(context) { db ->
            db.execSQL("update notes set is_favorite = ${if (favorite) 1 else 0} where id = ${id};")
        }
    }

    /**
     * The query work is handed to NoteQuery along with this repository and the filter, and runs on
     * the io scheduler.
     */
    override fun observeNotes(filter: NoteFilter): Observable<List<Note>> {
        return Observable.create<List<Note>>(NoteQuery(this, filter)).subscribeOn(Schedulers.io())
    }

    override fun deleteNotes(noteList: List<Note>): Observable<List<Note>> {
        val observable = Observable.create<List<Note>> {
            NotesDbHelper.useDatabaseReadOnly(context) {
                for (note in noteList) {
                    it.execSQL("delete from notes where id=${note.id}")
                    it.execSQL("DELETE FROM label_maps WHERE note_id=${note.id}")
                }
            }

            it.onNext(noteList)
        }

        return observable.subscribeOn(Schedulers.io())
    }

    /**
     * Runs the same insert as insertNote, but as an RxJava source on the io scheduler.
     */
    override fun saveNote(note: Note): Observable<Note> {
        return Observable.create(InsertNoteOnSubscribe(this, note))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Persists the note's favorite flag for RxJava callers with the same SQL as setFavoriteState,
     * then emits the given note.
     */
    private class FavoriteOnSubscribe(
        private val repository: NoteRepository,
        private val note: Note
    ) : ObservableOnSubscribe<Note> {
        override fun subscribe(e: ObservableEmitter<Note>) {
            NotesDbHelper.useDatabaseReadOnly(repository.context) {
                it.execSQL(
                    "update notes set is_favorite = ${if (note.isFavorite) 1 else 0} where id = ${note.id};"
                )
            }

            e.onNext(note)
        }
    }

}
