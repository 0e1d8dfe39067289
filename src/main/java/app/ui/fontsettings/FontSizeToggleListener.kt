/*
 * Writes the font size chosen in a toggle group into the fragment's settings whenever one of the
 * three size buttons becomes checked.
 */
package app.ui.fontsettings

import com.google.android.material.button.MaterialButtonToggleGroup
import app.model.FontSize
import com.zensavan.cutememo.R

/**
 * Toggle button listener class for the button selected
 */
class FontSizeToggleListener(
        private val fragment: FontPreviewFragment,
        state: FontSize
) : MaterialButtonToggleGroup.OnButtonCheckedListener {

    override fun onButtonChecked(
            group: MaterialButtonToggleGroup?,
            checkedId: Int,
            isChecked: Boolean
    ) {
        // The group also reports the button that was unchecked; only the newly checked button
        // carries a value to store.
        if (!isChecked) {
            return
        }
        // Store settings
        val newSelectedSize = when (checkedId) {
            // Any id other than the three size buttons throws, so this listener fits only the size
            // toggle group.
            R.id.fontSizeSmallButton -> FontSize.FONT_SIZE_SMALL
            R.id.fontSizeDefaultButton -> FontSize.FONT_SIZE_DEFAULT
            R.id.fontSizeLargeButton -> FontSize.FONT_SIZE_LARGE
            else -> throw IllegalArgumentException("Not font size button")
        }
        // Store new font size
        fragment.settings.fontSize = newSelectedSize
    }
}
