package app.data

import android.database.sqlite.SQLiteDatabase
import app.model.NoteFilter
import com.zensavan.cutememo.AppTestRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteDatabaseTest {

    @get:Rule
    val rule = AppTestRule()

    private val context = RuntimeEnvironment.getApplication()
    private val notes = NoteRepository(context)
    private val labels = LabelRepository(context)

    private fun note(text: String) = Note(-1L, "", text, 0, emptyList(), false, false, 0L, 0L, true)

    private fun insert(text: String) = notes.saveNote(note(text)).blockingFirst()

    private fun list(where: String = "", search: String = "", order: String = "") =
        notes.observeNotes(NoteFilter().apply { whereClause = where; searchText = search; orderBy = order })
            .blockingFirst()

    private fun count(sql: String) = NotesDbHelper.useDatabase(context) { db ->
        db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }
    }

    private fun oldDatabase(version: Int, table: String, extraColumn: String) {
        context.getDatabasePath("MemoDB").parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MemoDB"), null).use {
            it.execSQL("create table $table(id INTEGER PRIMARY KEY, value TEXT NOT NULL, category INTEGER NOT NULL, is_favorite INTEGER NOT NULL, is_secret INTEGER NOT NULL, in_trash INTEGER NOT NULL,$extraColumn create_at INTEGER NOT NULL, update_at INTEGER NOT NULL)")
            it.execSQL("insert into $table(value, category, is_favorite, is_secret, in_trash, create_at, update_at) values('kept', 0, 1, 0, 0, 1, 2)")
            it.version = version
        }
    }

    @Test
    fun freshInstallCreatesAllTables() {
        assertEquals(3, count("select count(*) from sqlite_master where type='table' and name in ('notes','labels','label_maps')"))
        assertEquals(3, NotesDbHelper.useDatabase(context) { it.version })
    }

    @Test
    fun version1DatabaseUpgradesKeepingNotes() {
        oldDatabase(1, "memo", "")
        assertEquals(listOf("kept"), list().map { it.text })
        val kept = list().single()
        notes.trashNote(kept).blockingFirst()
        assertEquals(listOf("kept"), list(where = "notes.in_trash = 1").map { it.text })
        assertEquals(emptyList<Label>(), labels.getAllLabels().blockingFirst())
    }

    @Test
    fun version2DatabaseUpgradesKeepingNotes() {
        oldDatabase(2, "notes", " in_trash_at INTEGER DEFAULT 0,")
        val kept = list().single()
        assertEquals(true, kept.isFavorite)
        labels.saveLabel(null, "work").blockingFirst()
        labels.setNoteLabel(kept.id, labels.getAllLabels().blockingFirst()[0].copy(isChecked = true)).blockingFirst()
        assertEquals(listOf("work"), list().single().labels)
    }

    @Test
    fun observeNotesFiltersSearchesOrdersAndListsLabels() {
        val a = insert("100% sure")
        val b = insert("1000 items")
        val c = insert("zebra")
        labels.saveLabel(null, "one").blockingFirst()
        labels.saveLabel(null, "two").blockingFirst()
        labels.getAllLabels().blockingFirst().forEach {
            labels.setNoteLabel(a.id, it.copy(isChecked = true)).blockingFirst()
        }
        notes.trashNote(c).blockingFirst()

        assertEquals(listOf("1000 items", "100% sure"), list(order = "notes.value DESC").map { it.text })
        assertEquals(listOf("one", "two"), list().first { it.id == a.id }.labels.sorted())
        assertEquals(listOf("zebra"), list(where = "notes.in_trash = 1").map { it.text })
        assertEquals(listOf("100% sure"), list(search = "100$%").map { it.text })
        assertEquals(listOf("1000 items"), list(search = "items").map { it.text })
        assertEquals(b.id, notes.searchNotes(NoteFilter().apply { whereClause = "notes.id=${b.id}" }).blockingFirst().id)
    }

    @Test
    fun noteDataSourceCallsHaveTheirEffects() = runBlocking {
        val a = insert("a")
        val b = insert("b")
        fun row(n: Note) = notes.searchNotes(NoteFilter().apply { whereClause = "notes.id=${n.id}" }).blockingFirst()

        notes.toggleFavorite(a.copy(isFavorite = true)).blockingFirst()
        assertEquals(true, row(a).isFavorite)
        notes.trashNote(a).blockingFirst()
        assertEquals(true to false, row(a).isInTrash to row(a).isFavorite)
        notes.restoreNote(a).blockingFirst()
        assertEquals(false, row(a).isInTrash)
        notes.trashNotes(listOf(a, b)).blockingFirst()
        assertEquals(2, count("select count(*) from notes where in_trash = 1"))
        notes.restoreNotes(listOf(a, b)).blockingFirst()
        assertEquals(0, count("select count(*) from notes where in_trash = 1"))

        labels.saveLabel(null, "l").blockingFirst()
        val label = labels.getAllLabels().blockingFirst()[0].copy(isChecked = true)
        labels.setNoteLabel(a.id, label).blockingFirst()
        labels.setNoteLabel(b.id, label).blockingFirst()
        notes.setFavoriteState(a.id, true)
        assertEquals(true to false, notes.findNoteById(a.id).let { it.isFavorite to it.isInTrash })
        notes.deleteNote(a).blockingFirst()
        assertEquals(1, count("select count(*) from label_maps") + count("select count(*) from notes where id=${a.id}"))
        notes.deleteNotes(listOf(b)).blockingFirst()
        assertEquals(0, count("select count(*) from label_maps") + count("select count(*) from notes where id=${b.id}"))
        val c = notes.insertNote(note("c"))
        assertEquals("c2", notes.updateNote(c.copy(text = "c2")).text)
        assertEquals("c2", notes.findNoteById(c.id).text)
    }

    @Test
    fun labelDataSourceCallsHaveTheirEffects() {
        val n = insert("n")
        labels.saveLabel(null, "old").blockingFirst()
        val label = labels.getAllLabels().blockingFirst().single()
        labels.saveLabel(label.id, "new").blockingFirst()
        assertEquals(label.copy(title = "upd"), labels.updateLabel(label.copy(title = "upd")).blockingFirst())
        assertEquals("upd", labels.getAllLabels().blockingFirst().single().title)

        labels.setNoteLabel(n.id, label.copy(isChecked = true)).blockingFirst()
        assertEquals(1L, labels.getAllLabels().blockingFirst().single().hasNoteCount)
        assertEquals(true, labels.getLabels(n.id).blockingFirst().single().isChecked)
        assertEquals(false, labels.getLabels(n.id + 1).blockingFirst().single().isChecked)
        labels.setNoteLabel(n.id, label.copy(isChecked = false)).blockingFirst()
        assertEquals(false, labels.getLabels(n.id).blockingFirst().single().isChecked)

        val inUse = labels.database.readableDatabase // another operation's, on another thread
        labels.setNoteLabel(n.id, label.copy(isChecked = true)).blockingFirst()
        assertEquals(true, inUse.isOpen)
        inUse.close()
        labels.deleteLabel(label).blockingFirst()
        assertEquals(0, count("select count(*) from labels") + count("select count(*) from label_maps"))
    }

    @Test
    fun quotesRoundTrip() = runBlocking {
        val text = "it's 'quoted'"
        assertEquals(text, insert(text).text)
        assertEquals(text, notes.insertNote(note(text)).text)
        assertEquals(listOf(text, text), list().map { it.text })
        assertEquals(text, labels.saveLabel(null, text).blockingFirst())
        val label = labels.getAllLabels().blockingFirst().single()
        assertEquals(text, label.title)
        assertEquals(text + "!", labels.saveLabel(label.id, "$text!").blockingFirst())
        assertEquals("$text!", labels.getLabels(-1L).blockingFirst().single().title)
    }
}
