/*
 * Drives the label list screen with the real LabelRepository and its SQLite tables. Tests seed
 * labels through the repository, start the activity, and then compare both the rows on screen and
 * the stored data. The helpers lay out the RecyclerView so that its rows exist, open the add
 * dialog from the menu, press OK, and pick entries from a row's more popup; each interaction is
 * followed by idling the main looper, so that repository results posted there reach the views
 * before the next assertion.
 */
package com.zensavan.cutememo.ui.label

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.Label
import app.data.LabelRepository
import app.label.edit.LabelEditDialogFragment
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import com.zensavan.cutememo.ui.note.list.MainActivity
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

/** Labels screen (issue 6) on the real app, its SQLite and its views. */
@RunWith(RobolectricTestRunner::class)
class LabelListActivityTest {
    @get:Rule
    val rule = AppTestRule()

    /**
     * Built on first use, so the repository is created inside the test body and not when JUnit
     * instantiates the class.
     */
    private val repository by lazy { LabelRepository(RuntimeEnvironment.getApplication()) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() runs create through resume; the idle then delivers the first label load to the list.
     */
    private fun start() = Robolectric.buildActivity(LabelListActivity::class.java).setup().also { idle() }

    /**
     * blockingFirst takes the repository's first emission, with titles in the repository's order.
     */
    private fun stored() = repository.getAllLabels().blockingFirst().map { it.title }

    /** Lays a list out as a 480x800 screen would, so its rows exist as views. */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.labelListRecyclerView).laidOut()

    /**
     * Reads only the rows attached after layout, which is enough for lists that fit in 800 px.
     */
    private fun titles(activity: Activity) = rows(activity).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }
    }

    /**
     * Unlike the drawer helper in the other tests, this keeps empty strings; buttons are
     * TextViews, so their labels are included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The cast fails if no dialog was added, for example when the label limit blocks it.
     */
    private fun openDialog(activity: LabelListActivity): LabelEditDialogFragment {
        shadowOf(activity).clickMenuItem(R.id.menu_add_label)
        idle()
        return activity.supportFragmentManager.findFragmentByTag("LabelEditDialogFragment") as LabelEditDialogFragment
    }

    private fun ok(fragment: LabelEditDialogFragment) {
        (fragment.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Row i's more menu, then its entry (0 Edit, 1 Delete). */
    private fun chooseFromMore(activity: Activity, row: Int, entry: Int) {
        // The popup is read from the application shadow's latest window, which is the one the more
        // button just opened; its list must be laid out before its entries can be clicked.
        rows(activity).getChildAt(row).findViewById<View>(R.id.moreButton).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val menu = popup.contentView.findViewById<RecyclerView>(R.id.popupItemRecyclerView).laidOut()
        menu.getChildAt(entry).performClick()
        idle()
    }

    @Test
    fun listShowsEveryLabelOrTheEmptyMessageAndReloadsOnReturn() {
        val controller = start()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyMessageTextView).visibility)
        assertEquals(emptyList<String>(), titles(activity))

        repository.saveLabel(null, "Work").blockingFirst()
        repository.saveLabel(null, "Home").blockingFirst()
        // The labels were saved after the screen loaded, so they appear only once the activity
        // goes through a full leave-and-return cycle and reloads.
        controller.pause().stop().restart().start().resume()
        idle()
        // Insertion order is kept: Work before Home.
        assertEquals(listOf("Work", "Home"), titles(activity))
        assertEquals(View.VISIBLE, rows(activity).getChildAt(0).findViewById<View>(R.id.moreButton).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyMessageTextView).visibility)
    }

    @Test
    fun addRequiresATitleAndStoresTheLabel() {
        val activity = start().get()
        val fragment = openDialog(activity)
        assertTrue(texts(fragment.dialog!!.window!!.decorView).contains("New label"))

        // Pressing OK with an empty title sets the error and leaves the dialog open; typing text
        // clears the error again.
        ok(fragment)
        assertEquals("Enter a label name", fragment.labelTextInputLayout.error)
        assertTrue(fragment.dialog!!.isShowing)
        fragment.labelEditText.setText("Work")
        assertNull(fragment.labelTextInputLayout.error)

        ok(fragment)
        assertFalse(fragment.dialog?.isShowing ?: false)
        assertEquals(listOf("Work"), stored())
        assertEquals(listOf("Work"), titles(activity))
    }

    @Test
    fun addAtTenLabelsShowsTheLimitInsteadOfTheDialog() {
        (1..10).forEach { repository.saveLabel(null, "L$it").blockingFirst() }
        val activity = start().get()
        shadowOf(activity).clickMenuItem(R.id.menu_add_label)
        idle()
        // At the limit no dialog fragment is added, and the limit text appears on the screen
        // instead.
        assertNull(activity.supportFragmentManager.findFragmentByTag("LabelEditDialogFragment"))
        assertTrue(texts(activity.window.decorView).contains("You can make up to 10 labels"))
    }

    @Test
    fun editRenamesTheLabelKeepingItsId() {
        // The seeded title differs from the new one, so the rename can be seen both on screen and
        // in storage.
        repository.saveLabel(null, "Wrok").blockingFirst()
        val id = repository.getAllLabels().blockingFirst().single().id
        val activity = start().get()
        chooseFromMore(activity, 0, 0)
        val fragment = activity.supportFragmentManager.findFragmentByTag("LabelEditDialogFragment") as LabelEditDialogFragment
        assertTrue(texts(fragment.dialog!!.window!!.decorView).contains("Edit label"))
        assertEquals("Wrok", fragment.labelEditText.text.toString())

        fragment.labelEditText.setText("Work")
        ok(fragment)
        // Equality with Label(id, "Work") shows that the same id was updated in place, not that a
        // new row was added.
        assertEquals(listOf(Label(id, "Work")), repository.getAllLabels().blockingFirst())
        assertEquals(listOf("Work"), titles(activity))
    }

    @Test
    fun deleteRemovesTheLabelAndItsNoteBindings() {
        repository.saveLabel(null, "Work").blockingFirst()
        repository.saveLabel(null, "Home").blockingFirst()
        val work = repository.getAllLabels().blockingFirst().first()
        // Binds Work to note id 7, so that deletion can be checked to remove the binding as well.
        repository.setNoteLabel(7L, work.copy(isChecked = true)).blockingFirst()
        val activity = start().get()
        chooseFromMore(activity, 0, 1)

        assertEquals(listOf("Home"), stored())
        assertEquals(listOf("Home"), titles(activity))
        assertTrue(repository.getLabels(7L).blockingFirst().none { it.isChecked })
        // Counts the label_maps rows directly, so the test shows the binding rows are deleted and
        // not merely hidden.
        repository.database.readableDatabase.rawQuery("SELECT COUNT(*) FROM label_maps", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun drawerOpensTheScreenAndShowsTheChangeAfterUp() {
        // Follows the real path: the drawer's edit button starts the label screen, and that screen
        // is built from the exact intent that MainActivity fired.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val drawer = main.get().findViewById<RecyclerView>(R.id.navigationView)
        drawer.laidOut().findViewById<View>(R.id.editLabelButton).performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        // The main screen is paused and stopped as it would be while another activity covers it.
        main.pause().stop()

        val activity = Robolectric.buildActivity(LabelListActivity::class.java, intent).setup().get()
        idle()
        val fragment = openDialog(activity)
        fragment.labelEditText.setText("Work")
        ok(fragment)
        // android.R.id.home is the Up button, which must finish the label screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)

        // On its return the main screen reloads, so the drawer must list the label added
        // meanwhile.
        main.restart().start().resume()
        idle()
        assertTrue(texts(drawer.laidOut()).contains("Work"))
    }
}
