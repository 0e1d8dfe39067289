/*
 * Exercises the note editor end to end over the app's real database. Notes and labels are seeded
 * through the repositories, and results are read back either through raw SQL (count, storedText)
 * or from the views. open builds the activity from EditorActivity.createIntent, with a null id for
 * a new note, and the tests idle with a clock advance so that delayed posts also run. The tests
 * cover display, the life of a new note, the character count, the favourite toggle, the label
 * sheet and dialog, the more menu's export entries, sharing, and saving through the worker when
 * the user leaves.
 */
package com.zensavan.cutememo.ui.note.editor

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Label
import app.data.LabelRepository
import app.data.Note
import app.data.NoteId
import app.data.NoteRepository
import app.data.NotesDbHelper
import app.data.resolveThemeAttrColor
import app.label.edit.LabelEditDialogFragment
import app.model.FontFamily
import app.ui.adapter.LabelAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.CuteNoteApplication
import com.zensavan.cutememo.R
import kotlinx.android.synthetic.main.activity_editor.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {

    @get:Rule
    val rule = AppTestRule()

    private val app = RuntimeEnvironment.getApplication()
    private val notes = NoteRepository(app)
    private val labels = LabelRepository(app)

    /**
     * idleFor advances the main looper's clock by 2 seconds, so it also runs messages posted with
     * a delay, not only those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Returns the id from the saved note that the repository emits.
     */
    private fun insertNote(text: String, favorite: Boolean = false) =
        notes.saveNote(Note(-1L, "", text, 0, emptyList(), favorite, false, 0L, 0L)).blockingFirst().id

    private fun insertLabels(vararg titles: String) = titles.forEach { labels.saveLabel(null, it).blockingFirst() }

    /**
     * Returns the first column of the first row as an int; the tests also use it to read
     * is_favorite, whose value is 0 or 1.
     */
    private fun count(sql: String) = NotesDbHelper.useDatabase(app) { db ->
        db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }
    }

    private fun storedText(id: Long) = NotesDbHelper.useDatabase(app) { db ->
        db.rawQuery("select value from notes where id=$id", null).use { it.moveToFirst(); it.getString(0) }
    }

    private fun open(id: Long?): ActivityController<EditorActivity> =
        Robolectric.buildActivity(EditorActivity::class.java, EditorActivity.createIntent(app, id?.let { NoteId(it) }, "note"))
            .setup().also { idle() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.shows(res: Int) = texts(window.decorView).contains(getString(res))

    /** Legacy graphics never draw, and MotionLayout applies its progress when drawn. */
    private fun View.drawn() = apply { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }

    /** The colours the message bar gives its text and action when nothing restyles them. */
    private fun Activity.barColors() = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT).view
        .let { bar -> listOf(R.id.snackbar_text, R.id.snackbar_action).map { bar.findViewById<TextView>(it).currentTextColor } }

    /**
     * The view's bounds in window coordinates, so that views under different parents can be
     * compared.
     */
    private fun View.windowRect() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /**
     * The !! fails when the position has no bound holder, for example when the list was not laid
     * out.
     */
    private fun EditorActivity.row(position: Int) = labelListRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    /** Picks an item of the "more" popup, as a user would. */
    private fun EditorActivity.export(position: Int) {
        // Opens the more popup, lays out its list at 600x600 so that holders exist, and clicks the
        // item at position: 0 copies, 1 restores and 2 saves a picture in the tests below.
        findViewById<View>(R.id.menu_more).performClick()
        idle()
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 600, 600)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun openingANoteShowsItsTextCountFavoriteAndLabels() {
        val id = insertNote("Hello\nworld", favorite = true)
        insertLabels("Work", "Home")
        // On a fresh table the first label inserted, Work, gets id 1, so this binds Work to the
        // note.
        labels.setNoteLabel(id, Label(1L, "Work", isChecked = true)).blockingFirst()

        val a = open(id).get()

        assertEquals("Hello\nworld", a.supportActionBar!!.title)
        assertEquals("Hello\nworld", a.editorEditText.text.toString())
        // "Hello\nworld" has 11 characters, and the line break is not counted, which gives 10.
        assertEquals("10", a.countTextView.text.toString())
        assertTrue(a.favoriteImageButton.isSelected)
        assertEquals(a.getString(R.string.description_unregister_favorite), a.favoriteImageButton.contentDescription)
        assertEquals(listOf("Work", "Home"), (0..1).map { a.row(it).findViewById<TextView>(R.id.titleTextView).text.toString() })
        assertEquals(listOf(true, false), (0..1).map { a.row(it).findViewById<CheckBox>(R.id.checkbox).isChecked })
        // The badge shows the number of checked labels, here one; with none it is empty.
        assertEquals("1", a.labelBadgeTextView.text.toString())
    }

    @Test
    fun newNoteIsStoredAtOnceAndDroppedWhenLeftEmpty() {
        val controller = open(null)
        val a = controller.get()
        assertEquals(a.getString(R.string.toolbar_title_new_memo), a.supportActionBar!!.title)
        // Opening with no id stores a new row at once.
        assertEquals(1, count("select count(*) from notes"))
        assertEquals("", a.labelBadgeTextView.text.toString())

        // Leaving the editor with the text still empty removes that row again.
        a.onBackPressed()
        controller.pause().stop().destroy()
        idle()
        assertEquals(0, count("select count(*) from notes"))
    }

    @Test
    fun countSkipsLineBreaksAndCountsANonBmpCharacterOnce() {
        val a = open(null).get()
        // Worked cases: "a\nb" plus one emoji counts a, b and the surrogate pair once, giving 3;
        // "\n\n" gives 0; in "ab c" the space counts, giving 4.
        mapOf("a\nb\uD83D\uDE00" to "3", "\n\n" to "0", "ab c" to "4").forEach { (text, shown) ->
            a.editorEditText.setText(text)
            assertEquals(shown, a.countTextView.text.toString())
        }
    }

    @Test
    fun starTogglesTheStoredFavorite() {
        val id = insertNote("memo")
        val a = open(id).get()

        a.favoriteImageButton.performClick()
        idle()
        // is_favorite is stored as 1 after the first click and 0 after the second, and the content
        // description follows it.
        assertEquals(1, count("select is_favorite from notes where id=$id"))
        assertTrue(a.favoriteImageButton.isSelected)
        assertEquals(a.getString(R.string.description_unregister_favorite), a.favoriteImageButton.contentDescription)

        a.favoriteImageButton.performClick()
        idle()
        assertEquals(0, count("select is_favorite from notes where id=$id"))
        assertEquals(a.getString(R.string.description_register_favorite), a.favoriteImageButton.contentDescription)
    }

    @Test
    fun labelSheetOpensHidesKeyboardBindsAndUnbindsLabels() {
        val id = insertNote("memo")
        insertLabels("Work", "Home")
        val a = open(id).get()
        val imm = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Marks the keyboard as shown in the shadow, so the test can assert that opening the sheet
        // hides it.
        imm.showSoftInput(a.editorEditText, 0)

        a.labelBadgeTextView.performClick()
        idle()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, EditorActivity.requireBottomSheetBehavior(a).state)
        // drawn() must come first, because the header's MotionLayout applies its state only on a
        // draw; once the sheet is expanded, the shrink button is visible and the editor is
        // invisible.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(a.sheetHeaderLayout.drawn().let { a.shrinkImageButton.visibility }, a.editorEditText.visibility))

        // Tapping the whole row binds label 1 to the note; the app container's noteFlow receives
        // the new label list as well.
        a.row(0).performClick()
        idle()
        assertEquals(1, count("select count(*) from label_maps where note_id=$id and tag_id=1"))
        assertEquals("1", a.labelBadgeTextView.text.toString())
        val repository = (app as CuteNoteApplication).appContainer
        assertEquals(listOf("Work"), repository.noteFlow.value.labels)

        // Tapping the checkbox itself unbinds the label, which leaves label_maps empty and the
        // badge blank.
        a.row(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        idle()
        assertEquals(0, count("select count(*) from label_maps"))
        assertEquals("", a.labelBadgeTextView.text.toString())

        a.shrinkImageButton.performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, EditorActivity.requireBottomSheetBehavior(a).state)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(a.sheetHeaderLayout.drawn().let { a.shrinkImageButton.visibility }, a.editorEditText.visibility))
    }

    @Test
    fun recycledLabelRowDoesNotBindThePreviousLabel() {
        // Runs the adapter on its own, with no activity, and records every onLabelChecked call.
        val adapter = LabelAdapter(FontFamily.FONT_NONE)
        val checked = mutableListOf<Label>()
        adapter.onLabelChecked = { checked += it }
        adapter.labels = listOf(Label(1L, "A", isChecked = true), Label(2L, "B"))
        // The theme wrapper lets the row layout resolve its theme attributes when it is inflated
        // into a bare FrameLayout.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_CuteNote_Default)), 0)

        adapter.onBindViewHolder(holder, 0)
        // Rebinding the holder from the checked A to the unchecked B must fire no callback and
        // must leave A's stored state checked.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(emptyList<Label>(), checked)
        assertTrue(adapter.labels[0].isChecked)

        holder.itemView.performClick()
        assertEquals(listOf(Label(2L, "B", isChecked = true)), checked)
    }

    @Test
    fun addLabelDialogChecksTheTitleStoresItAndStopsAtTen() {
        // Nine labels, L0 to L8, leave room for exactly one more.
        insertLabels(*Array(9) { "L$it" })
        val a = open(insertNote("memo")).get()

        a.addLabelImageButton.performClick()
        idle()
        val fragment = a.supportFragmentManager.findFragmentByTag("LabelEditDialogFragment") as LabelEditDialogFragment
        val dialog = fragment.dialog as AlertDialog
        // An empty title sets the empty-name error and keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(a.getString(R.string.label_empty_error_message), fragment.labelTextInputLayout.error)
        assertTrue(dialog.isShowing)

        fragment.labelEditText.setText("Tenth")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Tenth", a.labelAdapter.labels.last().title)
        assertEquals(10, count("select count(*) from labels"))

        // With ten labels stored, the add button shows the limit message instead of a dialog.
        a.addLabelImageButton.performClick()
        idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("LabelEditDialogFragment"))
        assertTrue(a.shows(R.string.label_limit_message))
    }

    @Test
    fun exportMenuCopiesAndRestoresTheText() {
        val a = open(insertNote("first")).get()
        // The editor text is changed before copying, so the copy must use the text on screen and
        // not the stored "first".
        a.editorEditText.setText("changed")

        a.export(0)
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("text/plain", clip.description.getMimeType(0))
        assertEquals("changed", clip.getItemAt(0).text.toString())
        assertTrue(a.shows(R.string.message_copied))
        val message = a.findViewById<TextView>(R.id.snackbar_text)
        // The message text keeps the snackbar's default colour but takes the typeface of the
        // user's subtitle2 text appearance.
        assertEquals(a.barColors()[0], message.currentTextColor)
        assertEquals(AppCompatTextView(a).apply { setTextAppearance(a.settings.fontStyle.subtitle2Style) }.typeface, message.typeface)

        // Restore asks for confirmation; confirming puts the stored text back into the editor.
        a.export(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("first", a.editorEditText.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels in the saved picture
    fun saveAsPictureAsksPermissionThenSavesAndOpensTheImage() {
        val a = open(insertNote("picture me")).get()
        val picture = ByteArrayOutputStream()
        // Captures the bytes written to that media content uri, so the saved picture can be
        // decoded below.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), picture)

        a.export(2)
        // The picture save first asks for WRITE_EXTERNAL_STORAGE; the test grants it and delivers
        // the result by hand, because Robolectric shows no permission prompt.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(a.shows(R.string.message_success_save_image))
        assertTrue(a.editorEditText.isCursorVisible)
        // Each snackbar view must keep the default colour and end above the label sheet's header,
        // so the header does not cover it.
        for ((id, color) in listOf(R.id.snackbar_text, R.id.snackbar_action).zip(a.barColors())) {
            val view = a.findViewById<TextView>(id)
            assertEquals(color, view.currentTextColor)
            assertTrue(view.windowRect().bottom <= a.sheetHeaderLayout.windowRect().top)
        }
        val image = BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size())
        val background = resolveThemeAttrColor(a, null, android.R.attr.colorBackground)
        val corner = image.getPixel(image.width - 2, image.height - 2)
        // The shifts by 16, 8 and 0 pick the red, green and blue bytes of an ARGB int; each
        // channel of the pixel 2 px in from the bottom-right corner must be within 7 of the theme
        // background.
        assertTrue(listOf(16, 8, 0).all { Math.abs((corner shr it and 255) - (background shr it and 255)) < 8 })
        // The first line's dark text stands in the top left quarter.
        assertTrue((0 until image.width / 2).any { x -> (0 until image.height / 4).any { y -> Color.red(image.getPixel(x, y)) < 96 } })

        a.findViewById<View>(R.id.snackbar_action).performClick()
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/*", view.type)
        assertTrue(view.data.toString().startsWith("content://media/"))

        // Seventy-one lines produce the too-long message instead of a save.
        a.editorEditText.setText("line\n".repeat(71))
        idle()
        a.export(2)
        assertTrue(a.shows(R.string.message_too_long_text))
    }

    @Test
    fun shareSendsThePlainText() {
        val a = open(insertNote("share me")).get()
        // Sharing sends an ACTION_SEND intent that carries the note text as EXTRA_TEXT.
        a.findViewById<View>(R.id.menu_share).performClick()
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertEquals("share me", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun leavingSavesTheTextThroughTheWorkerAndRotationKeepsIt() {
        val id = insertNote("old")
        val controller = open(id)
        controller.get().editorEditText.setText("kept over rotation")
        // Recreation keeps the edited text on screen without writing it, so the stored text is
        // still "old".
        controller.recreate()
        idle()
        assertEquals("kept over rotation", controller.get().editorEditText.text.toString())
        assertEquals("old", storedText(id))

        controller.get().editorEditText.setText("new text")
        // Leaving enqueues SaveNoteWorker; awaitWork waits for it before the stored text is
        // checked.
        controller.get().onBackPressed()
        controller.pause()
        rule.awaitWork("SaveNoteWorker")
        assertEquals("new text", storedText(id))
    }
}
