package app.ui.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zensavan.cutememo.R

/**
 * Edit and delete choices, each pairing a title string with an icon for PopupMenuItem.
 */
enum class EditMenuItem(@StringRes private val titleRes: Int, @DrawableRes private val iconRes: Int) :
    PopupMenuItem {
    EDIT(R.string.menu_edit, R.drawable.ic_edit),
    DELETE(R.string.menu_remove, R.drawable.ic_trash);

    override fun getIconRes(): Int {
        return iconRes
    }

    override fun getTitleRes(): Int {
        return titleRes
    }

    companion object
}
