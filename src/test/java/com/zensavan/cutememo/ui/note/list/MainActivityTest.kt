package com.zensavan.cutememo.ui.note.list

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.NoteId
import app.data.NotesDbHelper
import app.model.SortOrder
import app.model.ThemeColor
import app.model.ViewMode
import app.repository.SettingsRepository
import app.ui.listing.NoteViewerDialog
import app.ui.menu.holder.BackgroundViewHolder
import app.ui.menu.holder.NoteViewHolder
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.CuteNoteApplication
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.ui.search.SearchActivity
import com.zensavan.cutememo.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @get:Rule
    val rule = AppTestRule()

    private val app get() = RuntimeEnvironment.getApplication() as CuteNoteApplication
    private val settings get() = KoinContextHandler.get().get<SettingsRepository>()

    private fun <T> db(f: SQLiteDatabase.() -> T): T = NotesDbHelper(app).writableDatabase.use { it.f() }

    private fun note(text: String, updated: Long = 1, fav: Int = 0, trash: Int = 0): Long = db {
        insert("notes", null, ContentValues().apply {
            put("value", text); put("category", 0); put("is_favorite", fav); put("is_secret", 0)
            put("in_trash", trash); put("create_at", updated); put("update_at", updated)
        })
    }

    private fun label(title: String, vararg notes: Long) = db {
        val id = insert("labels", null, ContentValues().apply { put("title", title) })
        notes.forEach { n -> insert("label_maps", null, ContentValues().apply { put("note_id", n); put("tag_id", id) }) }
    }

    /** A note's column, or null when the row is gone. */
    private fun column(id: Long, name: String): Int? = db {
        rawQuery("select $name from notes where id = $id", null).use { if (it.moveToFirst()) it.getInt(0) else null }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private fun MainActivity.shown() = adapter.notes.map { it.text }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    private fun MainActivity.row(i: Int) = findViewById<RecyclerView>(R.id.recyclerView).laidOut().findViewHolderForAdapterPosition(i)!!
    private fun MainActivity.listRow(i: Int) = row(i) as BackgroundViewHolder

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun MainActivity.navRows() = findViewById<RecyclerView>(R.id.navigationView)
        .let { nav -> (0 until nav.childCount).map { nav.getChildAt(it) } }

    /** Lets the drawer's slide finish (Robolectric draws no frames to drive it). */
    private fun MainActivity.settle() {
        idle()
        findViewById<DrawerLayout>(R.id.drawerLayout).computeScroll()
        idle()
    }

    private fun MainActivity.tap(view: View) {
        view.performClick()
        settle()
    }

    private fun MainActivity.page(title: String) = tap(navRows().first { texts(it).firstOrNull() == title })

    private fun MainActivity.select(i: Int) {
        listRow(i).foregroundLayout.performLongClick()
        idle()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.fabShown() = findViewById<FloatingActionButton>(R.id.fab).isOrWillBeShown
    private fun MainActivity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    private fun ImageView.icon() = shadowOf(drawable).createdFromResId

    private fun confirm(message: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun MainActivity.swipeLeft(i: Int) {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        val y = row(i).itemView.let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) = rv.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 460f - step * 40f, y, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        idle()
    }

    @Test
    fun drawerPagesListTheirNotesAndSurviveRotation() {
        val plain = note("plain", 1); note("fav", 2, fav = 1); note("gone", 3, trash = 1)
        label("work", plain)
        val controller = launch()
        val activity = controller.get()
        assertEquals("All notes", activity.text(R.id.navigationTitleTextView))
        assertEquals(listOf("fav", "plain"), activity.shown())
        assertEquals(listOf("All notes", "Favorites", "Trash", "Labels", "work 1"), activity.navRows().map { texts(it).joinToString(" ") })
        activity.tap(activity.findViewById(R.id.navigationImageButton))
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.page("work")
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals("work", activity.text(R.id.navigationTitleTextView))
        assertTrue(activity.visible(R.id.currentNavigationIconImageView))
        assertEquals(listOf("plain"), activity.shown())
        assertEquals(listOf(false, false, false, true), activity.navRows().filter { it.id == R.id.navigationItemCardView }.map { (it as com.google.android.material.card.MaterialCardView).isChecked })
        activity.page("Favorites")
        assertEquals(listOf("fav"), activity.shown())
        assertFalse(activity.visible(R.id.currentNavigationIconImageView))
        activity.page("Trash")
        assertEquals(listOf("gone"), activity.shown())
        controller.recreate()
        idle()
        assertEquals("Trash", controller.get().text(R.id.navigationTitleTextView))
        assertEquals(listOf("gone"), controller.get().shown())
    }

    @Test
    fun sortSheetStoresOtherOrderAndIgnoresCheckedOne() {
        note("old", 1); note("new", 2)
        val activity = launch().get()
        assertEquals(listOf("new", "old"), activity.shown())
        activity.findViewById<View>(R.id.filterButton).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("SortSelectionBottomSheetDialogFragment") as androidx.fragment.app.DialogFragment
        val rows = sheet.requireDialog().findViewById<RecyclerView>(R.id.sortItemRecyclerView).laidOut()
        val checks = (1..2).map { rows.getChildAt(it).findViewById<View>(R.id.checkedImageView).visibility }
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), checks)
        rows.getChildAt(1).performClick()
        idle()
        assertTrue(sheet.isAdded)
        assertEquals(SortOrder.SORT_DATE_DESC, settings.sortOrder)
        rows.getChildAt(2).performClick()
        idle()
        assertFalse(sheet.isAdded)
        assertEquals(SortOrder.SORT_DATE_ASC, settings.sortOrder)
        assertEquals(activity.getString(R.string.sort_date_asc), activity.text(R.id.filterButton))
        assertEquals(listOf("old", "new"), activity.shown())
    }

    @Test
    fun toggleSwitchesBetweenListAndGrid() {
        note("a")
        val activity = launch().get()
        val button = activity.findViewById<ImageButton>(R.id.toggleListStyleButton)
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(activity.getString(R.string.description_grid_style), button.contentDescription)
        assertEquals(2, rv.itemDecorationCount)
        button.performClick()
        idle()
        assertEquals(ViewMode.Grid, settings.observeListStyle().value)
        assertEquals(activity.resources.getInteger(R.integer.note_grid_columns), (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(activity.getString(R.string.description_list_style), button.contentDescription)
        assertEquals(R.drawable.ic_list, button.icon())
        assertEquals(0, rv.itemDecorationCount)
        assertTrue(activity.row(0) is NoteViewHolder)
        button.performClick()
        idle()
        assertEquals(ViewMode.List, settings.observeListStyle().value)
        assertEquals(2, rv.itemDecorationCount)
        assertTrue(activity.row(0) is BackgroundViewHolder)
    }

    @Test
    fun tapOpensEditorOrTrashViewer() {
        val id = note("hello"); note("ab\ncd", trash = 1)
        val activity = launch().get()
        activity.listRow(0).foregroundLayout.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, intent.component?.className)
        assertEquals(NoteId(id), intent.getSerializableExtra("INTENT_NOTE_ID"))
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(EditorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.page("Trash")
        activity.listRow(0).foregroundLayout.performClick()
        idle()
        val viewer = activity.supportFragmentManager.findFragmentByTag("ViewerDialogFragment") as NoteViewerDialog
        assertEquals("ab\ncd", viewer.noteTextView.text.toString())
        assertEquals("4", viewer.countTextView.text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val toolbar = viewer.requireDialog().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        assertFalse(viewer.isAdded)
    }

    @Test
    fun starTogglesUnfavoritesOrDeletesForGood() {
        val a = note("a", 2); note("f", 1, fav = 1); val t = note("t", 3, trash = 1)
        val activity = launch().get()
        activity.listRow(0).optionButton.performClick()
        idle()
        assertEquals(1, column(a, "is_favorite"))
        assertEquals(R.drawable.ic_star_true, activity.listRow(0).optionButton.icon())
        activity.page("Favorites")
        assertEquals(listOf("a", "f"), activity.shown())
        activity.listRow(0).optionButton.performClick()
        idle()
        assertEquals(0, column(a, "is_favorite"))
        assertEquals(listOf("f"), activity.shown())
        activity.page("Trash")
        activity.listRow(0).optionButton.performClick()
        confirm(activity.getString(R.string.dialog_message_delete_memo))
        assertEquals(null, column(t, "id"))
        assertEquals(emptyList<String>(), activity.shown())
    }

    @Test
    fun swipeLeftTrashesOrRestoresButNotFavorites() {
        val fav = note("fav", 2, fav = 1); val plain = note("plain", 1)
        val activity = launch().get()
        assertEquals(R.drawable.ic_trash, activity.listRow(1).backgroundImage.icon())
        activity.swipeLeft(0)
        assertEquals(0, column(fav, "in_trash"))
        activity.swipeLeft(1)
        assertEquals(1, column(plain, "in_trash"))
        assertEquals(listOf("fav"), activity.shown())
        activity.page("Trash")
        assertEquals(R.drawable.ic_restore, activity.listRow(0).backgroundImage.icon())
        activity.swipeLeft(0)
        assertEquals(0, column(plain, "in_trash"))
        assertEquals(emptyList<String>(), activity.shown())
    }

    @Test
    fun longPressSelectsAndBarActsClosesAndBacksOut() {
        val fav = note("fav", 3, fav = 1); val a = note("a", 2); note("b", 1)
        val activity = launch().get()
        activity.select(0)
        assertFalse(activity.bottomSheet.isShown)
        activity.select(1)
        assertTrue(activity.bottomSheet.isShown)
        assertEquals("1 selected", activity.text(R.id.selected_count_text))
        assertFalse(activity.fabShown())
        activity.swipeLeft(2)
        assertEquals(listOf("fav", "a", "b"), activity.shown())
        activity.findViewById<View>(R.id.multi_select_action_button).performClick()
        idle()
        assertEquals(listOf(0, 1), listOf(fav, a).map { column(it, "in_trash") })
        assertEquals(listOf("fav", "b"), activity.shown())
        assertEquals(activity.getString(R.string.message_removed), activity.snackbar())
        assertFalse(activity.bottomSheet.isShown)
        assertTrue(activity.fabShown())
        activity.select(1)
        activity.tap(activity.findViewById(R.id.closeButton))
        assertFalse(activity.bottomSheet.isShown)
        assertFalse(activity.adapter.hasSelection())
        activity.select(1)
        activity.tap(activity.findViewById(R.id.navigationImageButton))
        assertFalse(activity.bottomSheet.isShown)
        assertFalse(activity.adapter.hasSelection())
        activity.select(1)
        activity.onBackPressed()
        idle()
        assertFalse(activity.bottomSheet.isShown)
        activity.onBackPressed()
        activity.settle()
        assertFalse(activity.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun trashBarRestoresSelection() {
        val t = note("t", trash = 1)
        val activity = launch().get()
        activity.page("Trash")
        activity.select(0)
        activity.findViewById<View>(R.id.multi_select_action_button).performClick()
        idle()
        assertEquals(0, column(t, "in_trash"))
        assertEquals(activity.getString(R.string.message_restored), activity.snackbar())
    }

    @Test
    fun emptyTrashDeletesEveryTrashedNote() {
        val keep = note("keep"); val t1 = note("t1", trash = 1); val t2 = note("t2", trash = 1)
        val activity = launch().get()
        assertFalse(activity.visible(R.id.emptyTrashImageButton))
        activity.page("Trash")
        assertTrue(activity.visible(R.id.emptyTrashImageButton))
        assertFalse(activity.fabShown())
        activity.findViewById<View>(R.id.emptyTrashImageButton).performClick()
        confirm(activity.getString(R.string.dialog_message_empty_trash))
        assertEquals(listOf(null, null, 0), listOf(t1, t2, keep).map { column(it, "in_trash") })
        assertEquals(emptyList<String>(), activity.shown())
    }

    @Test
    fun emptyPagesShowTheirMessage() {
        note("a")
        val activity = launch().get()
        assertFalse(activity.visible(R.id.messageTextView))
        activity.page("Favorites")
        assertTrue(activity.visible(R.id.messageTextView))
        assertEquals(activity.getString(R.string.message_empty_note), activity.text(R.id.messageTextView))
        activity.page("Trash")
        assertEquals(activity.getString(R.string.message_empty_trash), activity.text(R.id.messageTextView))
    }

    @Test
    fun otherScreensAndComingBack() {
        note("draft")
        val controller = launch()
        val activity = controller.get()
        activity.findViewById<View>(R.id.toolbarCardView).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.settingsImageButton).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val ad = activity.findViewById<AdView>(R.id.adView)
        assertTrue(ad.isLoaded)
        assertFalse(activity.visible(R.id.settingsBadgeView))
        controller.pause().stop()
        assertTrue(ad.isPaused)
        app.appContainer.currentNote = activity.adapter.notes[0].withText("saved")
        runBlocking { app.appContainer.insertOrUpdateEditingNote() }
        AppUpdateManagerFactory.updateAvailability = 2
        try {
            controller.restart().start().resume()
            idle()
        } finally {
            AppUpdateManagerFactory.updateAvailability = 1
        }
        assertFalse(ad.isPaused)
        assertTrue(activity.visible(R.id.settingsBadgeView))
        assertEquals(listOf("saved"), activity.shown())
        controller.pause().stop()
        settings.theme = ThemeColor.THEME_PINK
        controller.restart().start().resume()
        idle()
        val recreated = controller.get()
        assertNotSame(activity, recreated)
        idle()
        assertSame(recreated, controller.get())
        controller.pause().stop().destroy()
        assertTrue(recreated.findViewById<AdView>(R.id.adView).isDestroyed)
    }
}
