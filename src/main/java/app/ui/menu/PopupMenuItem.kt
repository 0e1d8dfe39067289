/*
 * Contract for popup entries: a title string and an icon resource.
 */
package app.ui.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface PopupMenuItem {

    @StringRes
    fun getTitleRes(): Int

    @DrawableRes
    fun getIconRes(): Int
}
