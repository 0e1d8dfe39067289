/*
 * Reads and writes labels and their links to notes in SQLite, wrapping each operation in an RxJava
 * Observable whose work runs only when subscribed. Labels live in the labels table, and label_maps
 * links a note_id to a tag_id. Deleting a label and toggling a link therefore both write to
 * label_maps. Each operation opens its own database through the database getter and closes it
 * before emitting its single result. Inserts and renames are handed to LabelInserter and
 * LabelRenamer.
 */
package app.data

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LabelRepository(private val context: Context) : LabelDataSource {

    // A new helper on every access, so one operation closing its database leaves another's open.
    val database get() = NotesDbHelper(context)

    /**
     * A null id means a new label, so it is inserted; otherwise the row with that id is renamed.
     * Either way the Observable emits the title as passed in, not the escaped copy.
     */
    override fun saveLabel(id: Long?, title: String): Observable<String> {
        return if (id == null) {
            Observable.create(LabelInserter(this, title))
        } else {
            Observable.create(LabelRenamer(this, title, id))
        }
    }

    override fun deleteLabel(label: Label): Observable<Label> {
        return Observable.create<Label> { emitter ->
            database.readableDatabase.run {
                // Link rows go first, so no label_maps entry is left pointing at the deleted label
                // id.
                execSQL("DELETE FROM label_maps WHERE tag_id=${label.id}")
                execSQL("DELETE FROM labels WHERE id=${label.id}")
                close()
            }
            emitter.onNext(label)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Renames the row to the label's current title, then swaps the emitted title for this same
     * Label object so callers get the label back.
     */
    override fun updateLabel(label: Label): Observable<Label> {
        return Observable.create(LabelRenamer(this, label.title, label.id))
                .map(LabelMapper(label))
    }

    /**
     * Lists every label and sets isChecked on those linked to the given note; hasNoteCount stays
     * at its default here.
     */
    override fun getLabels(noteId: Long): Observable<List<Label>> {
        return Observable.create<List<Label>> { emitter ->
            val list = mutableListOf<Label>()
            val database = database.readableDatabase
            // The LEFT JOIN keeps labels with no links, and grouping by labels.id folds each
            // label's link rows into one row. GROUP_CONCAT joins their note ids with commas, or
            // yields NULL when the label has no links.
            val cursor = database.query("labels LEFT JOIN label_maps ON label_maps.tag_id = labels.id",
                    Array(3) { index ->
                        when (index) {
                            0 -> "labels.id"
                            1 -> "labels.title"
                            2 -> "GROUP_CONCAT(label_maps.note_id, ',') "
                            else -> ""
                        }
                    }, null, null, "labels.id", null, null, null)
            var itemExisted = cursor.moveToFirst()
            while (itemExisted) {
                // Comma-separated ids of the notes mapped to this label
                val noteIds = if (cursor.isNull(2)) null else cursor.getString(2)
                // For example, "3,7" with noteId 7 splits to [3, 7] and gives true, while NULL
                // gives false without any split.
                val checked =
                        noteIds != null && noteIds.split(",").map { it.toLong() }
                                .any { it == noteId }
                list.add(
                        Label(
                                id = cursor.getLong(0),
                                title = cursor.getString(1),
                                isChecked = checked
                        )
                )
                itemExisted = cursor.moveToNext()
            }
            cursor.close()
            // This closes only the database that this call opened.
            database.close()
            emitter.onNext(list)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Fills hasNoteCount from a correlated subquery that counts each label's link rows, so a label
     * with no links gets 0; isChecked stays false.
     */
    override fun getAllLabels(): Observable<List<Label>> {
        return Observable.create<List<Label>> { emitter ->
            val list = mutableListOf<Label>()
            val database = database.readableDatabase
            val cursor = database.rawQuery("SELECT id, title, (SELECT COUNT(*) FROM label_maps WHERE label_maps.tag_id = labels.id) as note_count FROM labels", null)
            var itemExisted = cursor.moveToFirst()
            while (itemExisted) {
                list.add(
                        Label(
                                id = cursor.getLong(0),
                                title = cursor.getString(1),
                                hasNoteCount = cursor.getLong(2)
                        )
                )
                itemExisted = cursor.moveToNext()
            }
            cursor.close()
            database.close()
            emitter.onNext(list)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The caller sets isChecked to the wanted state first: true inserts a link row, and false
     * deletes every row for that note and label pair.
     */
    override fun setNoteLabel(noteId: Long, label: Label): Observable<Label> {
        return Observable.create<Label> { emitter ->
            with(database.readableDatabase) {
                if (label.isChecked) {
                    execSQL("INSERT INTO label_maps (note_id, tag_id) values($noteId, ${label.id});")
                } else {
                    execSQL("DELETE FROM label_maps WHERE note_id=$noteId AND tag_id=${label.id}")
                }
                this.close()
            }
            emitter.onNext(label)
        }.subscribeOn(Schedulers.io())
    }

}
