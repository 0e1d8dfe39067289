/*
 * Declares the app's display settings as read-write properties, with LiveData streams for font
 * size, font style, list style, and the theme paired with the font style; sort order and app theme
 * offer no stream.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.FontFamily
import app.model.FontSize
import app.model.SortOrder
import app.model.ThemeColor
import app.model.ThemeMode
import app.model.ViewMode

interface SettingsRepository {

    var sortOrder: SortOrder

    var fontSize: FontSize

    fun observeFontSize(): LiveData<FontSize>

    var theme: ThemeColor

    var fontStyle: FontFamily

    fun observeFontStyle(): LiveData<FontFamily>

    var appTheme: ThemeMode

    fun toggleListStyle()

    fun observeListStyle(): LiveData<ViewMode>

    fun observeThemeAndFontStyle(): LiveData<Pair<ThemeColor, FontFamily>>
}
