/*
 * Robolectric tests drive SearchActivity against the real notes database. Each test inserts rows
 * directly, launches the activity and types into the search field. It then checks the adapter's
 * notes, single stored columns or the drawn rows. The helpers are used in a fixed order: note()
 * seeds rows before launch, type() sets text and advances the main looper, and row() lays out the
 * list so that view holders exist before clicks or gestures. Lifecycle-driven tests keep the
 * controller from start() so they can pause, stop and resume the same activity.
 */
package com.zensavan.cutememo.ui.search

import android.content.ContentValues
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.NoteId
import app.data.NotesDbHelper
import app.repository.SettingsRepository
import app.ui.menu.holder.BackgroundViewHolder
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.CuteNoteApplication
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.note.list.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

// Native graphics: list rows bind PrecomputedText, whose paint check needs real native paint.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /**
     * JUnit only applies rules exposed as public fields or getters, so the annotation targets the
     * Kotlin getter.
     */
    @get:Rule
    val rule = AppTestRule()

    /**
     * This is a getter, so every access reads the application Robolectric created for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CuteNoteApplication

    /**
     * Stores one timestamp as both create_at and update_at, so the value passed as updated sets
     * the result order. It returns the row id from SQLiteDatabase.insert, which is -1 if the
     * insert fails. Each call opens its own database and closes it through use.
     */
    private fun note(text: String, updated: Long = 1, fav: Int = 0, trash: Int = 0): Long =
        NotesDbHelper(app).writableDatabase.use { db ->
            db.insert("notes", null, ContentValues().apply {
                put("value", text); put("category", 0); put("is_favorite", fav); put("is_secret", 0)
                put("in_trash", trash); put("create_at", updated); put("update_at", updated)
            })
        }

    /**
     * The id and column name are spliced straight into the SQL, so callers pass literal column
     * names. The row must exist, because the cursor is read right after moveToFirst.
     */
    private fun column(id: Long, name: String): Int = NotesDbHelper(app).readableDatabase.use { db ->
        db.rawQuery("select $name from notes where id = $id", null).use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Runs every main-looper task due within the next second of fake time, so work posted with a
     * delay after typing or clicking has finished before the test asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle lets the
     * first load settle. The controller is returned so tests can drive later lifecycle steps.
     */
    private fun start() = Robolectric.buildActivity(SearchActivity::class.java).setup().also { idle() }

    private fun launch() = start().get()

    /**
     * setText replaces the whole query in one step, so any text watcher fires once per call, not
     * once per character.
     */
    private fun SearchActivity.type(word: String) {
        findViewById<EditText>(R.id.toolbarSearchEditText).setText(word)
        idle()
    }

    /**
     * Reads the adapter's data rather than drawn views, so it needs no measure or layout.
     */
    private fun SearchActivity.shown() = noteAdapter.notes.map { it.text }

    /**
     * Without an exact 480x800 measure and layout the RecyclerView creates no holders,
     * findViewHolderForAdapterPosition returns null and the cast fails. Position i must fit on
     * that screen.
     */
    private fun SearchActivity.row(i: Int): BackgroundViewHolder {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        return rv.findViewHolderForAdapterPosition(i) as BackgroundViewHolder
    }

    private fun SearchActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns null when no snackbar text view is in the hierarchy.
     */
    private fun SearchActivity.snackbar() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun mainSearchFieldOpensSearch() {
        // Only the intent recorded by the shadow is checked, and SearchActivity is not launched.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.toolbarCardView).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun searchListsMatchesNewestFirstAndClears() {
        // The timestamps are out of insert order, so results sorted newest first read "cat two"
        // (3), then "cat one" (1). "dog" does not match, and "cat trashed" matches but is in the
        // trash, so it must not appear.
        note("cat one", updated = 1); note("cat two", updated = 3); note("dog", updated = 2)
        note("cat trashed", trash = 1)
        val activity = launch()
        assertFalse(activity.visible(R.id.clearInputImageButton))
        activity.type("cat")
        assertEquals(listOf("cat two", "cat one"), activity.shown())
        assertTrue(activity.visible(R.id.clearInputImageButton))
        assertFalse(activity.visible(R.id.messageTextView))
        activity.type("zebra")
        assertEquals(emptyList<String>(), activity.shown())
        assertTrue(activity.visible(R.id.messageTextView))
        val field = activity.findViewById<EditText>(R.id.toolbarSearchEditText)
        val imm = activity.getSystemService(InputMethodManager::class.java)
        // Focus and the keyboard are removed first, so the asserts below show that the clear
        // button restores both.
        field.clearFocus()
        imm.hideSoftInputFromWindow(field.windowToken, 0)
        activity.findViewById<View>(R.id.clearInputImageButton).performClick()
        idle()
        assertEquals("", field.text.toString())
        assertTrue(field.hasFocus())
        assertTrue(shadowOf(imm).isSoftInputVisible)
        assertFalse(activity.visible(R.id.clearInputImageButton))
        // With the field empty the no-match message is hidden again, so an empty query is not
        // treated as zero results.
        assertFalse(activity.visible(R.id.messageTextView))
    }

    @Test
    fun slowerEarlierSearchDoesNotReplaceLaterOne() {
        note("cat"); note("car")
        val activity = launch()
        val queued = mutableListOf<Runnable>()
        // The io scheduler now queues its work instead of running it. Both queries are queued and
        // then run newest first, so the "ca" result, which also holds "car", arrives last. Only
        // ["cat"] may remain, which shows the older result is dropped.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued.add(it) } }
        activity.type("ca")
        activity.type("cat")
        queued.reversed().forEach { it.run() }
        idle()
        assertEquals(listOf("cat"), activity.shown())
    }

    @Test
    fun wordEscapesWildcardsAndJoinsSpaces() {
        // Pairs that a raw LIKE pattern would confuse. "50%" must not match "500 off", and "a_b"
        // must not match "axb". "red apple" matches "red big apple" but not "apple red", so the
        // words must appear in the typed order with anything between them.
        note("50% off"); note("500 off"); note("a_b"); note("axb"); note("red big apple"); note("apple red")
        val activity = launch()
        activity.type("50%")
        assertEquals(listOf("50% off"), activity.shown())
        activity.type("a_b")
        assertEquals(listOf("a_b"), activity.shown())
        activity.type("red apple")
        assertEquals(listOf("red big apple"), activity.shown())
    }

    @Test
    fun openResultThenSavedEditRerunsSearch() {
        val id = note("cat")
        val controller = start()
        val activity = controller.get()
        activity.type("cat")
        activity.row(0).foregroundLayout.performClick()
        // Pausing and stopping stands for leaving for the editor, so the later resume is the
        // return path.
        controller.pause().stop()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, intent.component?.className)
        // The editor receives the note id as a serializable NoteId under "INTENT_NOTE_ID".
        assertEquals(NoteId(id), intent.getSerializableExtra("INTENT_NOTE_ID"))
        // This stands in for the editor's save: the container's current note becomes an edited
        // copy and is written synchronously with runBlocking.
        app.appContainer.currentNote = activity.noteAdapter.notes[0].withText("cat edited")
        runBlocking { app.appContainer.insertOrUpdateEditingNote() }
        // Nothing is typed again, so the edited text can only appear if resuming reruns the
        // current search.
        controller.start().resume()
        idle()
        assertEquals(listOf("cat edited"), activity.shown())
    }

    @Test
    fun starTogglesStoredFavoriteAndRedrawsRow() {
        val id = note("cat")
        val activity = launch()
        activity.type("cat")
        activity.row(0).optionButton.performClick()
        idle()
        assertEquals(1, column(id, "is_favorite"))
        // The row is fetched again after idle because the old holder may have been rebound. The
        // star image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_star_true, shadowOf(activity.row(0).optionButton.drawable).createdFromResId)
        activity.row(0).optionButton.performClick()
        idle()
        assertEquals(0, column(id, "is_favorite"))
    }

    @Test
    fun longPressSelectsAndActionTrashes() {
        // Sorted by update_at, the rows are fav (3), a (2) and b (1), at positions 0, 1 and 2.
        val fav = note("cat fav", updated = 3, fav = 1); val a = note("cat a", updated = 2); val b = note("cat b", updated = 1)
        val activity = launch()
        activity.type("cat")
        activity.row(0).foregroundLayout.performLongClick()
        // Long-pressing the favorite at row 0 opens no selection sheet. The long press on row 1
        // then gives "1 selected", so favorites are not selected this way.
        assertFalse(activity.bottomSheet.shown)
        activity.row(1).foregroundLayout.performLongClick()
        idle()
        assertTrue(activity.bottomSheet.shown)
        assertEquals("1 selected", activity.findViewById<TextView>(R.id.selected_count_text).text.toString())
        activity.findViewById<View>(R.id.multi_select_action_button).performClick()
        idle()
        // Only a moves to the trash, so fav and b are still listed and the removal snackbar shows.
        assertEquals(listOf(0, 1, 0), listOf(fav, a, b).map { column(it, "in_trash") })
        assertEquals(listOf("cat fav", "cat b"), activity.shown())
        assertEquals(activity.getString(R.string.message_removed), activity.snackbar())
        // After the removal row 1 holds "cat b". Selecting it and pressing close must hide the
        // sheet and clear every note's selected flag.
        activity.row(1).foregroundLayout.performLongClick()
        idle()
        activity.findViewById<View>(R.id.closeButton).performClick()
        idle()
        assertFalse(activity.bottomSheet.shown)
        assertFalse(activity.noteAdapter.notes.any { it.selected })
    }

    /**
     * Builds a drag at the row's vertical centre. It goes down at x=460, makes ten moves 40 px and
     * 20 ms apart to x=60 (460 − 10·40), then lifts at the same point. The drag goes to the
     * RecyclerView so its touch helpers see the gesture.
     */
    private fun SearchActivity.swipeLeft(i: Int) {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        val y = row(i).itemView.let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) = rv.dispatchTouchEvent(
            MotionEvent.obtain(t, t + step * 20, action, 460f - step * 40f, y, 0)
        )
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        idle()
    }

    @Test
    fun swipeLeftTrashesButNotFavorites() {
        // Sorted by update_at, the favorite (2) is row 0 and the plain note (1) is row 1.
        val fav = note("cat fav", updated = 2, fav = 1); val plain = note("cat plain", updated = 1)
        val activity = launch()
        activity.type("cat")
        activity.swipeLeft(0)
        assertEquals(0, column(fav, "in_trash"))
        // The swiped favorite stays in the list, so the plain note is still at row 1.
        activity.swipeLeft(1)
        assertEquals(1, column(plain, "in_trash"))
        assertEquals(listOf("cat fav"), activity.shown())
        assertEquals(activity.getString(R.string.message_removed), activity.snackbar())
    }

    @Test
    fun gridFollowsStoredListStyleAndPausesBeforeAnySearch() {
        // The stored style is toggled once before launch, so the activity must read the flipped
        // value when it builds its layout manager.
        KoinContextHandler.get().get<SettingsRepository>().toggleListStyle()
        val controller = start()
        assertTrue(controller.get().findViewById<RecyclerView>(R.id.recyclerView).layoutManager is GridLayoutManager)
        // Pausing with no query typed yet goes through the pause path without a search, and the
        // test passes if nothing throws.
        controller.pause()
    }

    @Test
    fun backClosesBarFirstThenLeaves() {
        note("cat")
        val activity = launch()
        activity.type("cat")
        activity.row(0).foregroundLayout.performLongClick()
        // With a selection open, the first back press only closes the sheet. The second one
        // finishes the activity.
        activity.onBackPressed()
        assertFalse(activity.bottomSheet.shown)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
