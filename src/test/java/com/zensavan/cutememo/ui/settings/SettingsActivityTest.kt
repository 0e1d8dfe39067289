/*
 * Robolectric tests for the settings screen check which screen each row of settingsRecyclerView
 * opens. Row 1 opens the theme screen, row 2 the label list, row 4 is the update row, and rows 5
 * and 6 open web pages. row() lays out the list at a fixed size so that children exist. texts()
 * collects visible text depth first, and open() clicks a row and returns the intent the shadow
 * recorded. Update tests set and read updateAvailability and startedUpdateFlows on
 * AppUpdateManagerFactory, and resetStore restores both after every test.
 */
package com.zensavan.cutememo.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.ThemeColor
import app.repository.SettingsRepository
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import com.zensavan.cutememo.ui.note.list.MainActivity
import com.zensavan.cutememo.ui.theme.SelectThemeActivity
import com.zensavan.cutememo.ui.web.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings and web pages (issue 7) on the real app. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * The getter target makes the rule public, as JUnit requires.
     */
    @get:Rule
    val rule = AppTestRule()

    /**
     * The availability and started flows are held on the factory object, not on the test instance.
     * Without this reset, a later test would start with an update available or with flows from an
     * earlier test.
     */
    @After
    fun resetStore() {
        AppUpdateManagerFactory.updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE
        AppUpdateManagerFactory.startedUpdateFlows.clear()
    }

    /**
     * Runs only main-looper tasks that are already due, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().also { idle() }

    /**
     * The child index equals the row position only while every row fits in 800 px and the list is
     * not scrolled.
     */
    private fun row(activity: Activity, index: Int): View =
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
            getChildAt(index)
        }

    /**
     * Views that are not VISIBLE are skipped with their whole subtree, so hidden texts never show
     * up in the expected lists.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps row [index] and returns the screen it opened. */
    private fun open(activity: Activity, index: Int): Intent {
        row(activity, index).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun mainScreenOpensTheRows() {
        // The intent recorded from the main screen is then used to build SettingsActivity, so any
        // extras it carries reach the screen under test.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.settingsImageButton).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        // The expected list mixes section headers and row titles in screen order. The version row
        // adds both its title and its value.
        assertEquals(
            listOf("Editor", "Style", "Label", "General", "Version", "7.2.1", "Licenses", "Privacy policy"),
            texts(activity.findViewById(R.id.settingsRecyclerView))
        )
    }

    @Test
    fun styleAndLabelOpenTheirScreens() {
        val activity = start().get()
        assertEquals(SelectThemeActivity::class.java.name, open(activity, 1).component!!.className)
        assertEquals(LabelListActivity::class.java.name, open(activity, 2).component!!.className)
    }

    /**
     * Checks that the intent targets WebViewActivity, then that the page loads the given URL and
     * shows the given title. Pressing home must finish the page.
     */
    private fun webPage(intent: Intent, url: String, title: String) {
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(title, (page as AppCompatActivity).supportActionBar!!.title)
        shadowOf(page).clickMenuItem(android.R.id.home)
        assertTrue(page.isFinishing)
    }

    @Test
    fun licensesAndPolicyOpenTheirPages() {
        val activity = start().get()
        webPage(open(activity, 5), "file:///android_asset/licenses.html", "Licenses")
        // The WebView shadow records only the URL, so the licenses asset is read directly to check
        // its content.
        assertTrue(activity.assets.open("licenses.html").reader().readText().contains("Apache License"))
        webPage(open(activity, 6), "https://policy.example/privacy_policy/", "Privacy policy")
    }

    @Test
    fun updateRowFollowsTheStoreOnEveryResume() {
        val controller = start()
        val activity = controller.get()
        // With no update available, clicking the row starts no flow and the notify icon stays
        // GONE.
        row(activity, 4).performClick()
        assertEquals(0, AppUpdateManagerFactory.startedUpdateFlows.size)
        assertEquals(View.GONE, row(activity, 4).findViewById<View>(R.id.notifyImageView).visibility)

        AppUpdateManagerFactory.updateAvailability = UpdateAvailability.UPDATE_AVAILABLE
        // Only the pause and resume happen after the availability changes, so the row's new text
        // and icon show that the store is queried again on each resume.
        controller.pause().resume()
        assertEquals(listOf("Latest version available"), texts(row(activity, 4)))
        assertEquals(View.VISIBLE, row(activity, 4).findViewById<View>(R.id.notifyImageView).visibility)
        row(activity, 4).performClick()
        // Each recorded flow is a pair, and its second element is the update type, which must be
        // IMMEDIATE.
        assertEquals(listOf(AppUpdateType.IMMEDIATE), AppUpdateManagerFactory.startedUpdateFlows.map { it.second })
    }

    @Test
    fun themeChangeRecreatesOnce() {
        val controller = start()
        val before = controller.get()
        // The theme changes while the activity is stopped, so it is noticed when the activity
        // comes back.
        controller.pause().stop()
        KoinContextHandler.get().get<SettingsRepository>().theme = ThemeColor.THEME_PINK
        controller.restart().start().resume()
        idle()
        val after = controller.get()
        assertNotSame(before, after)
        // A second cycle with no theme change must keep the same instance, so the recreation
        // happens only once per change.
        controller.pause().stop().restart().start().resume()
        idle()
        assertSame(after, controller.get())
    }
}
