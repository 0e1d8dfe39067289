/*
 * Starts the app the way the launcher would and checks the first screen on an empty database. The
 * test finds the manifest's launcher activity, builds it through its whole start-up and then idles
 * the main looper so that posted work has run before any assertion. After that it reads a fixed
 * set of views: the search text, the sort button label, the list style toggle, the drawer's fixed
 * pages, the empty-list message, the ad and the settings badge. The drawer list is measured and
 * laid out by hand, because its rows exist as views only after a layout.
 */
package com.zensavan.cutememo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val rule = AppTestRule()

    /**
     * Collects every TextView's text depth-first, in child order; other leaf views give nothing,
     * and a null text is dropped by listOfNotNull.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun launcherStartsTheMainScreenOnAFreshDatabase() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CuteNoteApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Resolves the launch intent to an activity class name, so the test follows whatever the
        // manifest names as the launcher.
        val target = app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(target) as Class<android.app.Activity>, launch)
            .setup().get()
        // Runs the tasks posted during start-up, such as the list load, so that the views already
        // show their first data.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Search notes", activity.findViewById<TextView>(R.id.searchTextView).text.toString())
        assertEquals(app.getString(R.string.sort_date_desc), activity.findViewById<MaterialButton>(R.id.filterButton).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toggleListStyleButton).visibility)
        val drawer = activity.findViewById<RecyclerView>(R.id.navigationView)
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives a 600x2000 box in which
        // the RecyclerView can create its rows.
        drawer.measure(0, 0)
        drawer.layout(0, 0, 600, 2000)
        // The filter keeps only the three fixed page titles, so label rows or headers don't break
        // the check, while their order is still compared.
        assertEquals(listOf("All notes", "Favorites", "Trash"), texts(drawer).filter { it in setOf("All notes", "Favorites", "Trash") })
        val message = activity.findViewById<TextView>(R.id.messageTextView)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("No notes", message.text.toString())
        assertTrue(activity.findViewById<AdView>(R.id.adView).isLoaded)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settingsBadgeView).visibility)
    }
}
