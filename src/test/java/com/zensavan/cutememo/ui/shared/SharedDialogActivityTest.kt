/*
 * Tests cover the activity that receives shared plain text. It fills its editor from an
 * ACTION_SEND extra, shows a count, enables save and applies the stored theme and fonts. Save
 * queues work tagged SaveSharedTextWorker, which stores a new note while the activity finishes.
 * The close icon or a pause finishes the activity without storing. send() builds the incoming
 * intent with or without text. storedTexts() reads the notes back through NoteDataSource, and the
 * final test also checks that the work queue is empty.
 */
package com.zensavan.cutememo.ui.shared

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.WorkManager
import app.data.NoteDataSource
import app.data.resolveThemeAttrColor
import app.model.FontFamily
import app.model.FontSize
import app.model.NoteFilter
import app.model.ThemeColor
import app.repository.SettingsRepository
import com.google.android.material.appbar.MaterialToolbar
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.CuteNoteApplication
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedDialogActivityTest {

    @get:Rule
    val rule = AppTestRule()

    private val app get() = RuntimeEnvironment.getApplication() as CuteNoteApplication

    /**
     * With null the extra is left out altogether, not stored as null.
     */
    private fun send(text: String?) = Intent(Intent.ACTION_SEND).setType("text/plain")
        .apply { if (text != null) putExtra(Intent.EXTRA_TEXT, text) }

    private fun open(intent: Intent) = Robolectric.buildActivity(SharedDialogActivity::class.java, intent).setup()

    private val Activity.editor get() = findViewById<EditText>(R.id.editorEditText)
    private val Activity.count get() = findViewById<TextView>(R.id.countTextView).text.toString()
    private val Activity.save get() = findViewById<Button>(R.id.saveButton)

    /**
     * blockingFirst takes the first emission, a snapshot of every note matching a default
     * NoteFilter.
     */
    private fun storedTexts() = app.get<NoteDataSource>().observeNotes(NoteFilter()).blockingFirst().map { it.text }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun opensWithTheSentTextItsCountAndSaveInTheStoredTheme() {
        // These settings are set before the activity opens, so it reads them while it is being
        // created.
        app.get<SettingsRepository>().apply {
            theme = ThemeColor.THEME_ORANGE
            fontSize = FontSize.FONT_SIZE_LARGE
            fontStyle = FontFamily.FONT_HONYA
        }
        val activity = open(send("ab\ncd")).get()

        assertEquals("ab\ncd", activity.editor.text.toString())
        // "ab\ncd" has five characters but the count is 4, so line breaks are not counted.
        assertEquals("4", activity.count)
        assertTrue(activity.save.isEnabled)
        assertEquals(FontSize.FONT_SIZE_LARGE.getTextSize(activity), activity.editor.textSize)
        // The expected typeface comes from applying the font's button style to a fresh text view.
        val styled = AppCompatTextView(activity).also { it.setTextAppearance(FontFamily.FONT_HONYA.buttonStyle) }
        assertEquals(styled.typeface, activity.save.typeface)
        // With no override the activity's colorPrimary must equal the orange dialog theme's, which
        // shows that the stored theme was applied.
        assertEquals(
            resolveThemeAttrColor(activity, ThemeColor.THEME_ORANGE.dialogThemeRes, R.attr.colorPrimary),
            resolveThemeAttrColor(activity, null, R.attr.colorPrimary)
        )
    }

    @Test
    fun withoutSendOrTextTheEditorIsEmptyAndSaveFollowsTheText() {
        // A SEND with no text and a VIEW that carries text both leave the editor empty, so only
        // the extra of an ACTION_SEND is read.
        for (intent in listOf(send(null), Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, "x"))) {
            val activity = open(intent).get()
            assertEquals("", activity.editor.text.toString())
            assertEquals("0", activity.count)
            assertFalse(activity.save.isEnabled)
        }
        val activity = open(send("a")).get()
        // "\n\n" counts as 0 yet save stays enabled, so save depends on the text being non-empty
        // while the count ignores newlines.
        activity.editor.setText("\n\n")
        assertEquals("0", activity.count)
        assertTrue(activity.save.isEnabled)
        activity.editor.setText("")
        assertFalse(activity.save.isEnabled)
    }

    @Test
    fun saveStoresTheEditedTextAsANewNoteAndCloses() {
        val activity = open(send("draft")).get()
        // Quotes, an apostrophe and a newline must be stored exactly as typed.
        activity.editor.setText("say \"hi\"\nit's me")
        activity.save.performClick()
        // The save runs as work tagged SaveSharedTextWorker, and the rule waits for it before
        // storage is checked.
        rule.awaitWork("SaveSharedTextWorker")

        assertTrue(activity.isFinishing)
        assertEquals(listOf("say \"hi\"\nit's me"), storedTexts())
        // A fresh main screen must show the stored note once its looper work has run.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(main.get().window.decorView).any { it.startsWith("say \"hi\"") })
        main.destroy()
    }

    @Test
    fun closeIconOrLeavingClosesWithoutStoring() {
        val activity = open(send("keep")).get()
        // The close icon must be the only ImageButton among the toolbar's children, or single()
        // throws.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)

        // Only pausing, as when the user leaves, must finish the activity as well.
        val left = open(send("keep")).pause().get()
        assertTrue(left.isFinishing)

        shadowOf(Looper.getMainLooper()).idle()
        // No work under the save tag may have been queued and no note stored after either way of
        // closing.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("SaveSharedTextWorker").get().isEmpty())
        assertEquals(emptyList<String>(), storedTexts())
    }
}
