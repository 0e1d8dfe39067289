/*
 * Drives SelectThemeActivity under Robolectric and checks that each of its controls (the theme
 * pager, the font card list, the text size buttons and the light/dark buttons) both stores its
 * choice in the SettingsRepository taken from Koin and restyles the screen. Each test seeds one
 * setting, launches through launch(), acts on a view, then calls idle() so the work posted by that
 * action runs before anything is asserted. The expected colours and typefaces are resolved on
 * their own, from the theme resource or text appearance, rather than read back from the activity
 * under test. Every launched controller is kept and destroyed after the test.
 */
package com.zensavan.cutememo.ui.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.resolveThemeAttrColor
import app.model.FontFamily
import app.model.FontSize
import app.model.ThemeColor
import app.model.ThemeMode
import app.repository.SettingsRepository
import app.ui.fontsettings.FontPreviewFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.MaterialShapeDrawable
import com.zensavan.cutememo.AppTestRule
import com.zensavan.cutememo.CuteNoteApplication
import com.zensavan.cutememo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectThemeActivityTest {

    @get:Rule
    val rule = AppTestRule()

    /**
     * Both getters resolve again on every use, so a lookup made after stopKoin and app.onCreate()
     * goes to the restarted Koin container.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CuteNoteApplication
    private val settings get() = app.get<SettingsRepository>()

    private val launched = mutableListOf<ActivityController<SelectThemeActivity>>()

    /**
     * setup() takes the activity through create, start and resume and makes it visible; the
     * controller is recorded so destroyActivities can end it.
     */
    private fun launch() = Robolectric.buildActivity(SelectThemeActivity::class.java).setup().also { launched += it }.get()

    // Activities left alive would be recreated (and write their own state) on a later night-mode switch.
    @After
    fun destroyActivities() = launched.forEach { it.destroy() }

    /**
     * Runs everything queued on the main looper, so work posted by a click or a page change has
     * finished before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches only the pager's own views for previewTextView, not the rest of the activity
     * layout.
     */
    private fun SelectThemeActivity.pageText() = findViewById<ViewPager>(R.id.selectThemePager)
        .findViewById<TextView>(R.id.previewTextView)

    /**
     * Compares only the typeface with that of a new text view given the style, so size and colour
     * from the style are not checked.
     */
    private fun TextView.styledLike(style: Int) = AppCompatTextView(context).also { it.setTextAppearance(style) }.typeface == typeface

    @Test
    fun swipingToAThemeStoresItAndRecoloursTheScreen() {
        settings.theme = ThemeColor.THEME_PINK
        val activity = launch()
        val pager = activity.findViewById<ViewPager>(R.id.selectThemePager)
        // The pager's page index is the ThemeColor ordinal, so a stored THEME_PINK opens on page
        // THEME_PINK.ordinal.
        assertEquals(ThemeColor.THEME_PINK.ordinal, pager.currentItem)
        // Kept so the test can show later that the preview fragment was replaced, not reused.
        val firstPreview = activity.supportFragmentManager.findFragmentById(R.id.container)

        pager.currentItem = ThemeColor.THEME_GREEN.ordinal
        idle()

        val green = ThemeColor.THEME_GREEN.themeRes
        // Resolved from the green theme resource itself, so the expected colour does not depend on
        // the activity having switched theme.
        val surface = resolveThemeAttrColor(activity, green, R.attr.colorPrimarySurface)
        assertEquals(ThemeColor.THEME_GREEN, settings.theme)
        assertEquals(surface, activity.window.statusBarColor)
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        assertEquals(surface, (toolbar.background as MaterialShapeDrawable).fillColor!!.defaultColor)
        assertEquals(
            resolveThemeAttrColor(activity, green, android.R.attr.colorBackground),
            (activity.findViewById<android.view.View>(R.id.selectThemeParentLayout).background as ColorDrawable).color
        )
        val previews = activity.supportFragmentManager.fragments.filterIsInstance<FontPreviewFragment>()
        assertEquals(1, previews.size)
        // Exactly one preview remains, and it is a new instance, so the old one was swapped out
        // rather than recoloured in place.
        assertNotSame(firstPreview, previews[0])
        val previewSurface = TypedValue()
        // The new preview's own context theme must resolve to the green surface as well.
        previews[0].requireView().context.theme.resolveAttribute(R.attr.colorPrimarySurface, previewSurface, true)
        assertEquals(surface, previewSurface.data)

        // The next screen opens in the stored theme.
        val next = launch().findViewById<MaterialToolbar>(R.id.toolbar)
        assertEquals(surface, (next.background as MaterialShapeDrawable).fillColor!!.defaultColor)
    }

    @Test
    fun tappingAFontCardStoresAndChecksItAndRestylesTheTexts() {
        settings.fontStyle = FontFamily.FONT_SEA
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.selectFontRecyclerView)
        fun card(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as MaterialCardView
        // With FONT_SEA stored only position 3 is checked; clicking position 2 below must store
        // FONT_JK and move the check there.
        assertEquals(listOf(false, false, false, true, false), (0..4).map { card(it).isChecked })

        card(2).performClick()
        idle()

        assertEquals(FontFamily.FONT_JK, settings.fontStyle)
        assertEquals(listOf(false, false, true, false, false), (0..4).map { card(it).isChecked })
        card(2).run {
            // Drawing the card onto a bitmap gives the check icon its bounds; they must not
            // overlap the rectangle of the name's first line of text.
            val mark = checkedIcon!!.also { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }.bounds
            val name = findViewById<TextView>(R.id.fontNameTextView)
            val nameLeft = name.left + name.totalPaddingLeft
            val nameTop = name.top + name.totalPaddingTop
            assertFalse(Rect.intersects(mark, Rect(nameLeft, nameTop, nameLeft + name.layout.getLineWidth(0).toInt(), nameTop + name.layout.height)))
        }
        assertTrue(activity.findViewById<TextView>(R.id.fontSizeLabelTextView).styledLike(FontFamily.FONT_JK.subtitle1Style))
        assertTrue(activity.findViewById<TextView>(R.id.fontSizeLargeButton).styledLike(FontFamily.FONT_JK.buttonStyle))
        assertTrue(activity.findViewById<TextView>(R.id.selectColorThemeLabelTextView).styledLike(FontFamily.FONT_JK.subtitle1Style))
        assertTrue(activity.pageText().styledLike(FontFamily.FONT_JK.body2Style))
    }

    @Test
    fun choosingATextSizeStoresItAndResizesThePreview() {
        settings.fontSize = FontSize.FONT_SIZE_SMALL
        val activity = launch()
        assertTrue(activity.findViewById<MaterialButton>(R.id.fontSizeSmallButton).isChecked)

        activity.findViewById<MaterialButton>(R.id.fontSizeLargeButton).performClick()
        idle()

        assertEquals(FontSize.FONT_SIZE_LARGE, settings.fontSize)
        // The preview text must take the exact pixel size that FONT_SIZE_LARGE gives for this
        // activity.
        assertEquals(FontSize.FONT_SIZE_LARGE.getTextSize(activity), activity.pageText().textSize)
    }

    @Test
    fun choosingDarkStoresAndAppliesItNowAndAtTheNextStart() {
        settings.appTheme = ThemeMode.Light
        val activity = launch()
        assertTrue(activity.findViewById<MaterialButton>(R.id.lightThemeButton).isChecked)

        activity.findViewById<MaterialButton>(R.id.darkThemeButton).performClick()
        idle()

        assertEquals(ThemeMode.Dark, settings.appTheme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Resets night mode and stops Koin so that app.onCreate() can start Koin again; the stored
        // Dark must then bring MODE_NIGHT_YES back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
