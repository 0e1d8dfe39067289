/*
 * Runs one SQLite query for notes joined to their labels and emits the resulting list to an RxJava
 * subscriber. The filter supplies the WHERE text, the search arguments and the ordering. Rows are
 * grouped so that each note appears once, with all its label titles concatenated. Each row becomes
 * a Note whose labels come from splitting that text on newlines.
 */
package app.data

import app.model.NoteFilter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class NoteQuery<T>(
    private val repository: NoteRepository,
    private val filter: NoteFilter
) : ObservableOnSubscribe<T> {
    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: ObservableEmitter<T>) {
        val notes = NotesDbHelper.useDatabase(repository.context) {
            val list = mutableListOf<Note>()
            // The ninth column joins a note's label titles with newlines. It is null when the note
            // has no label.
            val columns = arrayOf(
                "notes.id",
                "notes.value",
                "notes.category",
                "notes.is_favorite",
                "notes.is_secret",
                "notes.in_trash",
                "notes.create_at",
                "notes.update_at",
                "GROUP_CONCAT(labels.title, '\n') "
            )
            val selection = filter.buildSelection()
            // These fill the LIKE and ESCAPE placeholders that buildSelection adds when
            // whereClause is empty. For example, "milk" becomes "%milk%", which matches any value
            // containing milk, with "$" as the escape character.
            val selectionArgs = if (filter.searchText.isNotEmpty()) {
                arrayOf("%${filter.searchText}%", "$")
            } else {
                null
            }
            // An empty orderBy passes null, which leaves the row order to SQLite.
            val sortOrder = if (filter.orderBy.isNotEmpty()) {
                filter.orderBy
            } else {
                null
            }
            val table = "notes " +
                    "LEFT OUTER JOIN label_maps " +
                    "ON notes.id = " +
                    "label_maps.note_id " +
                    "LEFT OUTER JOIN labels " +
                    "ON labels.id = " +
                    "label_maps.tag_id"
            // Grouping by notes.id turns one row per attached label into one row per note. This is
            // what lets GROUP_CONCAT gather that note's titles.
            val cursor = it.query(
                table,
                columns,
                selection,
                selectionArgs,
                "notes.id",
                null,
                sortOrder,
                null
            )
            var hasNext = cursor.moveToFirst()
            while (hasNext) {
                val id = cursor.getLong(0)
                // Title and value both come from column 1. The title passes through
                // repository.truncate, while value keeps the text whole.
                val title = repository.truncate(cursor.getString(1))
                val value = cursor.getString(1)
                val category = cursor.getInt(2)
                val isFavorite = repository.toBoolean(cursor.getInt(3))
                val isInTrash = repository.toBoolean(cursor.getInt(5))
                val createAt = cursor.getLong(6)
                val updateAt = cursor.getLong(7)
                // Labels "work\nhome" split into ["work", "home"]. A null column gives an empty
                // list.
                val labelTag = if (cursor.isNull(8)) null else cursor.getString(8)
                val labels = labelTag?.split("\n") ?: emptyList()
                list.add(
                    Note(
                        id,
                        title,
                        value,
                        category,
                        labels,
                        isFavorite,
                        isInTrash,
                        createAt,
                        updateAt
                    )
                )
                hasNext = cursor.moveToNext()
            }
            cursor.close()
            return@useDatabase list
        }
        // Emits exactly once. The cast is unchecked, so T must accept a list of Note.
        emitter.onNext(notes as T)
    }
}
