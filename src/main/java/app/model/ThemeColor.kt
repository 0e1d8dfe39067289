/*
 * Defines the theme colors, each pairing a numeric code with an activity theme style and a
 * matching dialog theme style.
 */
package app.model

import androidx.annotation.StyleRes
import com.zensavan.cutememo.R

/**
 * Codes do not follow declaration order. THEME_BLUE has code 7 but ordinal 3, so a lookup by code
 * must compare code rather than use the position in values().
 */
enum class ThemeColor(
        val code: Int,
        @param:StyleRes
        val themeRes: Int,
        @param:StyleRes
        val dialogThemeRes: Int
) {
    /** デフォルトテーマ */
    THEME_DEFAULT(
        0,
        R.style.Theme_CuteNote_Default,
        R.style.Theme_CuteNote_SharedDialog_Default
    ),

    /** ピンク */
    THEME_PINK(1, R.style.Theme_CuteNote_Pink, R.style.Theme_CuteNote_SharedDialog_Pink),

    /** パープル */
    THEME_PURPLE(2, R.style.Theme_CuteNote_Purple, R.style.Theme_CuteNote_SharedDialog_Purple),

    /** 青 */
    THEME_BLUE(7, R.style.Theme_CuteNote_Blue, R.style.Theme_CuteNote_SharedDialog_Blue),

    /** 水色 */
    THEME_SKY_BLUE(3, R.style.Theme_CuteNote_SkyBlue, R.style.Theme_CuteNote_SharedDialog_SkyBlue),

    /** 黄緑 */
    THEME_LEAF(4, R.style.Theme_CuteNote_Leaf, R.style.Theme_CuteNote_SharedDialog_Leaf),

    /** 緑 */
    THEME_GREEN(6, R.style.Theme_CuteNote_Green, R.style.Theme_CuteNote_SharedDialog_Green),

    /** オレンジ */
    THEME_ORANGE(5, R.style.Theme_CuteNote_Orange, R.style.Theme_CuteNote_SharedDialog_Orange);

    /**
     * Declares nothing. It gives extension functions a ThemeColor.Companion to attach to.
     */
    companion object
}
