package app.repository

import app.model.FontFamily
import app.model.FontSize
import app.model.SortOrder
import app.model.ThemeColor
import app.model.ThemeMode
import app.model.ViewMode
import com.zensavan.cutememo.AppTestRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStorageTest {

    @get:Rule
    val rule = AppTestRule()

    private fun restart() = SharedPreferencesSettingsRepository(RuntimeEnvironment.getApplication())

    private fun SettingsRepository.all() =
        listOf(sortOrder, fontSize, fontStyle, theme, appTheme, observeListStyle().value)

    @Test
    fun eachSettingSurvivesRestartWithDefaults() {
        val settings = restart()
        assertEquals(
            listOf(SortOrder.SORT_DATE_DESC, FontSize.FONT_SIZE_DEFAULT, FontFamily.FONT_GENTLENESS,
                ThemeColor.THEME_DEFAULT, ThemeMode.FollowSystem, ViewMode.List),
            settings.all()
        )
        settings.sortOrder = SortOrder.SORT_DATE_ASC
        settings.fontSize = FontSize.FONT_SIZE_LARGE
        settings.fontStyle = FontFamily.FONT_HONYA
        settings.theme = ThemeColor.THEME_BLUE
        settings.appTheme = ThemeMode.Dark
        settings.toggleListStyle()
        assertEquals(ViewMode.Grid, settings.observeListStyle().value)
        assertEquals(
            listOf(SortOrder.SORT_DATE_ASC, FontSize.FONT_SIZE_LARGE, FontFamily.FONT_HONYA,
                ThemeColor.THEME_BLUE, ThemeMode.Dark, ViewMode.Grid),
            restart().all()
        )
        restart().toggleListStyle()
        assertEquals(ViewMode.List, restart().observeListStyle().value)
    }

    @Test
    fun themeAndFontStyleEmitFromOneLiveData() {
        val settings = restart()
        val pairs = mutableListOf<Pair<ThemeColor, FontFamily>>()
        assertSame(settings.observeThemeAndFontStyle(), settings.observeThemeAndFontStyle())
        settings.observeThemeAndFontStyle().observeForever { pairs.add(it) }
        settings.theme = ThemeColor.THEME_PINK
        settings.fontStyle = FontFamily.FONT_SEA
        settings.theme = ThemeColor.THEME_GREEN
        assertEquals(
            listOf(ThemeColor.THEME_PINK to null, ThemeColor.THEME_PINK to FontFamily.FONT_SEA,
                ThemeColor.THEME_GREEN to FontFamily.FONT_SEA),
            pairs
        )
    }
}
