/*
 * Lists the three export actions offered in a popup menu. Each constant carries a title string and
 * an icon, and the PopupMenuItem getters return them unchanged.
 */
package app.ui.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zensavan.cutememo.R

/**
 * Export choices, each pairing a title string with an icon for PopupMenuItem.
 */
enum class ExportMenuItem(@StringRes private val titleRes: Int, @DrawableRes private val iconRes: Int) : PopupMenuItem {
    COPY(R.string.menu_copy, R.drawable.ic_copy),
    RESTORE(R.string.menu_restore, R.drawable.ic_restore),
    SAVE_AS_PICTURE(R.string.menu_save_as_picture, R.drawable.ic_picture);

    override fun getIconRes(): Int {
        return iconRes
    }

    override fun getTitleRes(): Int {
        return titleRes
    }

    companion object
}
