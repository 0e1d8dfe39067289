/*
 * Inserts one note into the notes table when an RxJava observer subscribes, then emits that note
 * carrying the row id SQLite assigned. The repository is used only for its Context, which opens
 * the database.
 */
package app.data

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.regex.Pattern

internal class InsertNoteOnSubscribe(
    private val repository: NoteRepository,
    private val note: Note
) : ObservableOnSubscribe<Note> {
    override fun subscribe(e: ObservableEmitter<Note>) {
        val note = NotesDbHelper.useDatabaseReadOnly(repository.context) {
            // Doubling each single quote keeps the text a valid SQL string literal, so it's
            // becomes it''s.
            val text = Pattern.compile("'").matcher(note.text).replaceAll("''")
            val newNote = note.withText(text)

            it.execSQL(
                "insert into notes(value, category, is_favorite, is_secret, in_trash, create_at, update_at) values('${newNote.text}', ${newNote.category}, ${if (newNote.isFavorite) 1 else 0}, 0, ${if (newNote.isInTrash) 1 else 0}, ${System.currentTimeMillis()}, ${System.currentTimeMillis()});"
            )
            val cursor = it.rawQuery("SELECT last_insert_rowid();", null)
            cursor.moveToFirst()
            val row = note.withId(cursor.getLong(0))
            cursor.close()
            row
        }

        e.onNext(note)
    }
}
