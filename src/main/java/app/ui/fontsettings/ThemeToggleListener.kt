/*
 * Saves the light, dark or follow-system mode picked in a toggle group, then applies it through
 * applyThemeMode.
 */
package app.ui.fontsettings

import com.google.android.material.button.MaterialButtonToggleGroup
import app.data.applyThemeMode
import app.model.ThemeMode
import com.zensavan.cutememo.R

/**
 * Toggle button listener class for the theme level selected
 */
class ThemeToggleListener(
        private val fragment: FontPreviewFragment,
        themeMode: ThemeMode) : MaterialButtonToggleGroup.OnButtonCheckedListener {

    override fun onButtonChecked(
            group: MaterialButtonToggleGroup?,
            checkedId: Int,
            isChecked: Boolean
    ) {
        // Reports about the previously checked button being unchecked are ignored, so each change
        // is stored and applied only once.
        if (!isChecked) {
            return
        }
        // Store settings
        val newSelectedTheme = when (checkedId) {
            // Ids other than the three mode buttons throw. For a valid id, the setting is written
            // before applyThemeMode runs.
            R.id.lightThemeButton -> ThemeMode.Light
            R.id.darkThemeButton -> ThemeMode.Dark
            R.id.followSystemButton -> ThemeMode.FollowSystem
            else -> throw IllegalArgumentException("Not font size button")
        }
        // Store new theme mode
        fragment.settings.appTheme = newSelectedTheme
        // Notify the theme to change
        applyThemeMode(newSelectedTheme)
    }
}
