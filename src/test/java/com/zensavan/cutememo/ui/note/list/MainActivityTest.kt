/*
 * Drives the main note list against rows inserted with raw SQL, then checks the adapter data, the
 * views and the stored columns. The helpers wrap taps with settle(), which idles the looper and
 * completes the drawer's slide, and they lay out the RecyclerViews so that rows and holders exist.
 * Tests cover the drawer pages, the sort sheet, list and grid style, opening notes, star and swipe
 * actions, multi-select, emptying the trash, and returning from other screens. Settings are read
 * through Koin, and Rx and WorkManager run as AppTestRule sets them.
 */
package com.zensavan.cutememo.ui.note.list

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.*
import app.data.*
import app.model.*
import app.repository.SettingsRepository
import app.ui.listing.NoteViewerDialog
import app.ui.menu.holder.*
import com.google.android.gms.ads.AdView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zensavan.cutememo.*
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.search.SearchActivity
import com.zensavan.cutememo.ui.settings.SettingsActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // PrecomputedText needs real Paint
class MainActivityTest {

    @get:Rule
    val rule = AppTestRule()

    /**
     * Both are getters, so every access reads the current application and Koin context, which are
     * new for each test.
     */
    val app get() = RuntimeEnvironment.getApplication() as CuteNoteApplication
    val settings get() = KoinContextHandler.get().get<SettingsRepository>()

    /**
     * Opens a fresh helper and closes the database once f returns.
     */
    fun <T> db(f: SQLiteDatabase.() -> T): T = NotesDbHelper(app).writableDatabase.use { it.f() }

    /**
     * The text is bound as a parameter while the numbers are interpolated; created defaults to
     * updated, and the new row id is returned.
     */
    fun note(text: String, updated: Long = 1, fav: Int = 0, trash: Int = 0, created: Long = updated): Long = db {
        compileStatement("insert into notes(value, category, is_favorite, is_secret, in_trash, create_at, update_at) " +
            "values(?, 0, $fav, 0, $trash, $created, $updated)").apply { bindString(1, text) }.executeInsert()
    }

    /**
     * Returns null when the row no longer exists, which is how the tests check that a note was
     * deleted.
     */
    fun column(id: Long, name: String): Int? = db {
        rawQuery("select $name from notes where id = $id", null).use { if (it.moveToFirst()) it.getInt(0) else null }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /**
     * Reads the adapter's data, not the views, so no layout is needed.
     */
    fun MainActivity.shown() = adapter.notes.map { it.text }
    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * isOrWillBeShown also counts a show animation that is still running.
     */
    fun MainActivity.fabShown() = findViewById<FloatingActionButton>(R.id.fab).isOrWillBeShown
    fun MainActivity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    /**
     * Consumes the next started intent from the shadow, and returns null when none is left.
     */
    fun MainActivity.started() = shadowOf(this).nextStartedActivity?.component?.className
    fun MainActivity.drawerOpen() = findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)
    fun ImageView.icon() = shadowOf(drawable).createdFromResId

    fun RecyclerView.laidOut() = apply {
        // Adding the mode constant to the size gives the same spec as makeMeasureSpec, because the
        // mode sits in the top bits and the size in the low bits.
        measure(View.MeasureSpec.EXACTLY + 480, View.MeasureSpec.EXACTLY + 800)
        layout(0, 0, 480, 800)
    }

    fun MainActivity.row(i: Int) = findViewById<RecyclerView>(R.id.recyclerView).laidOut().findViewHolderForAdapterPosition(i)!!
    fun MainActivity.listRow(i: Int) = row(i) as BackgroundViewHolder

    /**
     * Empty strings are dropped, so a label row with its count joins to, for example, "work 1".
     */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> v.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    fun MainActivity.navRows() = findViewById<RecyclerView>(R.id.navigationView).children.toList()

    // Robolectric draws no frames: finish the drawer's slide by hand
    fun MainActivity.settle() { idle(); findViewById<DrawerLayout>(R.id.drawerLayout).computeScroll(); idle() }
    fun MainActivity.tap(view: View) = view.performClick().also { settle() }

    fun MainActivity.tap(id: Int) = tap(findViewById<View>(id))
    /**
     * Picks the first drawer row whose first text equals title: the row with texts ["work", "1"]
     * matches "work".
     */
    fun MainActivity.page(title: String) = tap(navRows().first { texts(it).firstOrNull() == title })

    /** Where a checked card draws its check mark, once a draw has placed it. */
    fun MaterialCardView.checkMark(): Rect = checkedIcon!!.also { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }.bounds
    /**
     * Converts the view's drawing rect into the coordinates of parent, which must be a ViewGroup
     * that contains the view.
     */
    fun View.rectIn(parent: View): Rect = Rect().also { getDrawingRect(it); (parent as ViewGroup).offsetDescendantRectToMyCoords(this, it) }

    fun MainActivity.select(i: Int) = listRow(i).foregroundLayout.performLongClick().also { idle() }

    /**
     * Asserts the message of the latest dialog, then presses its positive button.
     */
    fun confirm(message: String) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        assertEquals(message, findViewById<TextView>(android.R.id.message)!!.text.toString())
        getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }
    }

    fun MainActivity.swipeLeft(i: Int) {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        val y = row(i).itemView.let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        // Events run from x=460 down to 60 in ten steps of 40 px, 20 ms apart, at the row's
        // vertical centre.
        fun send(action: Int, step: Int) = rv.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 460f - step * 40f, y, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        idle()
    }

    @Test
    fun drawerPagesListTheirNotesAndSurviveRotation() {
        // Ordered newest first, fav comes before plain, and the trashed note is hidden from All
        // notes.
        val plain = note("plain", 1); note("fav", 2, fav = 1); note("gone", 3, trash = 1)
        // Label 7 is bound to plain, so the drawer lists "work 1".
        db { execSQL("insert into labels(id, title) values(7, 'work')"); execSQL("insert into label_maps(note_id, tag_id) values($plain, 7)") }
        val controller = launch()
        controller.get().run {
            assertEquals(listOf("fav", "plain"), shown())
            assertEquals(listOf("All notes", "Favorites", "Trash", "Labels", "work 1"), navRows().map { texts(it).joinToString(" ") })
            tap(navRows()[3].findViewById(R.id.editLabelButton))
            assertEquals(LabelListActivity::class.java.name, started())
            tap(R.id.navigationImageButton)
            assertTrue(drawerOpen())
            page("work")
            assertFalse(drawerOpen())
            assertEquals("work", text(R.id.navigationTitleTextView))
            assertTrue(visible(R.id.currentNavigationIconImageView))
            assertEquals(listOf("plain"), shown())
            // Only the card for the chosen label page is checked.
            assertEquals(listOf(false, false, false, true), navRows().mapNotNull { (it as? MaterialCardView)?.isChecked })
            page("Favorites")
            assertEquals(listOf("fav"), shown())
            page("Trash")
            assertEquals(listOf("gone"), shown())
            // The chosen page survives recreation.
            controller.recreate()
            idle()
            assertEquals("Trash", controller.get().text(R.id.navigationTitleTextView))
            assertEquals(listOf("gone"), controller.get().shown())
        }
    }

    @Test
    fun slowerEarlierPageLoadDoesNotReplaceLaterOne() {
        note("plain", 1); note("fav", 2, fav = 1)
        launch().get().run {
            val queued = mutableListOf<Runnable>()
            // Replaces the rule's trampoline, so that each page's load is queued instead of run.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued.add(it) } }
            page("Favorites")
            page("All notes")
            // Running the loads in reverse makes the earlier Favorites load finish last; the list
            // must still show All notes.
            queued.reversed().forEach { it.run() }
            idle()
            assertEquals(listOf("fav", "plain"), shown())
        }
    }

    @Test
    fun sortSheetStoresOtherOrderAndIgnoresCheckedOne() {
        // old has the later update time but the earlier creation time; the default order shows new
        // first, and date ascending shows old first.
        note("old", updated = 3, created = 1); note("new", updated = 2, created = 2)
        launch().get().run {
            assertEquals(listOf("new", "old"), shown())
            tap(R.id.filterButton)
            val sheet = supportFragmentManager.findFragmentByTag("SortSelectionBottomSheetDialogFragment") as DialogFragment
            val rows = sheet.requireDialog().findViewById<RecyclerView>(R.id.sortItemRecyclerView).laidOut()
            // Row 1 is the current order, with its check visible; row 2 is not checked.
            assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (1..2).map { rows.getChildAt(it).findViewById<View>(R.id.checkedImageView).visibility })
            // Choosing the order already selected keeps the sheet open, while another order is
            // stored and closes it.
            rows.getChildAt(1).performClick()
            idle()
            assertTrue(sheet.isAdded)
            rows.getChildAt(2).performClick()
            idle()
            assertFalse(sheet.isAdded)
            assertEquals(SortOrder.SORT_DATE_ASC, settings.sortOrder)
            assertEquals(getString(R.string.sort_date_asc), text(R.id.filterButton))
            assertEquals(listOf("old", "new"), shown())
        }
    }

    @Test
    fun toggleSwitchesBetweenListAndGrid() {
        note("a")
        launch().get().run {
            val button = findViewById<ImageButton>(R.id.toggleListStyleButton)
            val rv = findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(getString(R.string.description_grid_style), button.contentDescription)
            assertEquals(2, rv.itemDecorationCount) // divider + swipe helper
            tap(button)
            assertEquals(ViewMode.Grid, settings.observeListStyle().value)
            // Grid mode uses the columns resource, drops both decorations and binds NoteViewHolder
            // rows.
            assertEquals(resources.getInteger(R.integer.note_grid_columns), (rv.layoutManager as GridLayoutManager).spanCount)
            assertEquals(getString(R.string.description_list_style), button.contentDescription)
            assertEquals(0, rv.itemDecorationCount)
            assertTrue(row(0) is NoteViewHolder)
        }
    }

    @Test
    fun tapOpensEditorOrTrashViewer() {
        val id = note("hello"); note("ab\ncd", trash = 1)
        launch().get().run {
            listRow(0).foregroundLayout.performClick()
            val intent = shadowOf(this).nextStartedActivity
            assertEquals(EditorActivity::class.java.name, intent.component?.className)
            // The editor receives the note through the "INTENT_NOTE_ID" extra, wrapped as a
            // NoteId.
            assertEquals(NoteId(id), intent.getSerializableExtra("INTENT_NOTE_ID"))
            tap(R.id.fab)
            assertEquals(EditorActivity::class.java.name, started())
            page("Trash")
            tap(listRow(0).foregroundLayout)
            val viewer = supportFragmentManager.findFragmentByTag("ViewerDialogFragment") as NoteViewerDialog
            assertEquals("ab\ncd", viewer.noteTextView.text.toString())
            // A trashed note opens in the viewer instead; its count is 4 because the line break is
            // skipped.
            assertEquals("4", viewer.countTextView.text.toString())
            // The toolbar's first ImageButton child closes the viewer.
            tap(viewer.requireDialog().findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton })
            assertFalse(viewer.isAdded)
        }
    }

    @Test
    fun starTogglesUnfavoritesOrDeletesForGood() {
        // On All notes, a shows before f; t is the only trashed note.
        val a = note("a", 2); note("f", 1, fav = 1); val t = note("t", 3, trash = 1)
        launch().get().run {
            tap(listRow(0).optionButton)
            assertEquals(1, column(a, "is_favorite"))
            page("Favorites")
            assertEquals(listOf("a", "f"), shown())
            tap(listRow(0).optionButton)
            assertEquals(0, column(a, "is_favorite"))
            assertEquals(listOf("f"), shown())
            page("Trash")
            // In the trash the option button asks before it deletes the row for good.
            listRow(0).optionButton.performClick()
            confirm(getString(R.string.dialog_message_delete_memo))
            assertNull(column(t, "id"))
            assertTrue(shown().isEmpty())
        }
    }

    @Test
    fun swipeLeftTrashesOrRestoresButNotFavorites() {
        val fav = note("fav", 2, fav = 1); val plain = note("plain", 1)
        launch().get().run {
            assertEquals(R.drawable.ic_trash, listRow(1).backgroundImage.icon())
            swipeLeft(0)
            // Swiping the favourite does not trash it; swiping plain does.
            assertEquals(0, column(fav, "in_trash"))
            swipeLeft(1)
            assertEquals(1, column(plain, "in_trash"))
            assertEquals(listOf("fav"), shown())
            page("Trash")
            // On the Trash page the swipe icon becomes restore, and swiping moves the note back.
            assertEquals(R.drawable.ic_restore, listRow(0).backgroundImage.icon())
            swipeLeft(0)
            assertEquals(0, column(plain, "in_trash"))
            assertTrue(shown().isEmpty())
            page("All notes")
            val swiped = row(1)
            // The reload invalidates the swiped holder's position; the swipe that ends on it
            // afterwards must change no row.
            adapter.notifyDataSetChanged() // the list reloads while the swipe ends
            (ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get(itemTouchHelper) as ItemTouchHelper.Callback).onSwiped(swiped, ItemTouchHelper.LEFT)
            assertEquals(0, column(plain, "in_trash"))
        }
    }

    @Test
    fun longPressSelectsAndBarActsClosesAndBacksOut() {
        val fav = note("fav", 3, fav = 1); val a = note("a", 2); note("b", 1)
        launch().get().run {
            // A long press on the favourite row leaves the action bar hidden; the plain row opens
            // it with one selected.
            select(0)
            assertFalse(bottomSheet.isShown)
            select(1)
            assertTrue(bottomSheet.isShown)
            assertEquals("1 selected", text(R.id.selected_count_text))
            // The checked card's mark must not overlap the option button.
            listRow(1).run { assertFalse(Rect.intersects(foregroundLayout.checkMark(), optionButton.rectIn(foregroundLayout))) }
            assertFalse(fabShown())
            // A swipe made during selection trashes nothing.
            swipeLeft(2)
            assertEquals(listOf("fav", "a", "b"), shown())
            // The action trashes only the selected a, while fav stays and the snackbar reports the
            // removal.
            tap(R.id.multi_select_action_button)
            assertEquals(listOf(0, 1), listOf(fav, a).map { column(it, "in_trash") })
            assertEquals(listOf("fav", "b"), shown())
            assertEquals(getString(R.string.message_removed), snackbar())
            assertFalse(bottomSheet.isShown)
            assertTrue(fabShown())
            // Both the close button and the navigation button clear the selection; the navigation
            // button also leaves the drawer open.
            for (closer in listOf(R.id.closeButton, R.id.navigationImageButton)) {
                select(1)
                tap(closer)
                assertFalse(bottomSheet.isShown)
                assertFalse(adapter.hasSelection())
            }
            select(1)
            // The first back press clears the selection and leaves the drawer open; the second
            // closes the drawer without finishing.
            onBackPressed()
            assertFalse(bottomSheet.isShown)
            assertTrue(drawerOpen())
            onBackPressed()
            settle()
            assertFalse(drawerOpen())
            assertFalse(isFinishing)
            page("Trash")
            select(0)
            // In the trash the same action restores the note and reports that.
            tap(R.id.multi_select_action_button)
            assertEquals(0, column(a, "in_trash"))
            assertEquals(getString(R.string.message_restored), snackbar())
            // With nothing left to close, back finishes the activity.
            onBackPressed()
            assertTrue(isFinishing)
        }
    }

    @Test
    fun emptyTrashDeletesEveryTrashedNoteAndEmptyPagesSaySo() {
        val keep = note("keep"); val t1 = note("t1", trash = 1); val t2 = note("t2", trash = 1)
        launch().get().run {
            // All notes has a note, so neither the empty-trash button nor the message shows.
            assertFalse(visible(R.id.emptyTrashImageButton))
            assertFalse(visible(R.id.messageTextView))
            page("Favorites")
            assertTrue(visible(R.id.messageTextView))
            assertEquals(getString(R.string.message_empty_note), text(R.id.messageTextView))
            page("Trash")
            assertTrue(visible(R.id.emptyTrashImageButton))
            assertFalse(fabShown())
            findViewById<View>(R.id.emptyTrashImageButton).performClick()
            confirm(getString(R.string.dialog_message_empty_trash))
            // Emptying the trash deletes both trashed rows and keeps the untrashed one.
            assertEquals(listOf(null, null, 0), listOf(t1, t2, keep).map { column(it, "in_trash") })
            assertTrue(shown().isEmpty())
            assertTrue(visible(R.id.messageTextView))
            assertEquals(getString(R.string.message_empty_trash), text(R.id.messageTextView))
        }
    }

    @Test
    fun otherScreensAndComingBack() {
        note("draft")
        val controller = launch()
        controller.get().run {
            tap(R.id.toolbarCardView)
            assertEquals(SearchActivity::class.java.name, started())
            tap(R.id.settingsImageButton)
            assertEquals(SettingsActivity::class.java.name, started())
            val ad = findViewById<AdView>(R.id.adView)
            // Stopping the screen pauses the ad view.
            controller.pause().stop()
            assertTrue(ad.isPaused)
            // Saves an edit through the shared app container while the screen is stopped, so the
            // return must show the edit.
            app.appContainer.currentNote = adapter.notes[0].withText("saved")
            runBlocking { app.appContainer.insertOrUpdateEditingNote() }
            AppUpdateManagerFactory.updateAvailability = 2
            // updateAvailability is 2 only while the screen returns and is set back to 1 in
            // finally; with 2, the settings badge is shown.
            try { controller.restart().start().resume(); idle() } finally { AppUpdateManagerFactory.updateAvailability = 1 }
            assertFalse(ad.isPaused)
            assertTrue(visible(R.id.settingsBadgeView))
            assertEquals(listOf("saved"), shown())
            controller.pause().stop()
            // Changing the theme while stopped makes the return recreate the activity once; a
            // further idle keeps the same instance.
            settings.theme = ThemeColor.THEME_PINK
            controller.restart().start().resume()
            idle()
            val recreated = controller.get()
            assertNotSame(this, recreated)
            idle()
            assertSame(recreated, controller.get())
            // Destroying the recreated screen destroys its ad view.
            controller.pause().stop().destroy()
            assertTrue(recreated.findViewById<AdView>(R.id.adView).isDestroyed)
        }
    }
}
