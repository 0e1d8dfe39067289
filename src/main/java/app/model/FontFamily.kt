/*
 * Lists the selectable fonts. Each constant bundles a numeric code, a string resource for its
 * label, thirteen text appearance styles and a font resource. The style slots run from headline1
 * to headline6, then subtitle1-2, body1-2, caption, button and overline, so code can fetch the
 * style for a given text role from the chosen font. The companion object is empty and gives
 * extension functions a place to attach to the type.
 */
package app.model

import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.zensavan.cutememo.R

/**
 * Arguments are positional, so every constant must list them in exactly this order. All are Int,
 * so swapping two style ids still compiles. The annotations only let lint check that each value is
 * a resource of the named kind.
 */
enum class FontFamily(
    val code: Int,
    @param:StringRes
    val labelRes: Int,
    @param:StyleRes
    val headline1Style: Int,
    @param:StyleRes
    val headline2Style: Int,
    @param:StyleRes
    val headline3Style: Int,
    @param:StyleRes
    val headline4Style: Int,
    @param:StyleRes
    val headline5Style: Int,
    @param:StyleRes
    val headline6Style: Int,
    @param:StyleRes
    val subtitle1Style: Int,
    @param:StyleRes
    val subtitle2Style: Int,
    @param:StyleRes
    val body1Style: Int,
    @param:StyleRes
    val body2Style: Int,
    @param:StyleRes
    val captionStyle: Int,
    @param:StyleRes
    val buttonStyle: Int,
    @param:StyleRes
    val overlineStyle: Int,
    @param:FontRes
    val fontRes: Int
) {
    /**
     * Uses the base TextAppearance styles and passes 0 for fontRes, because it has no font
     * resource. Code reading fontRes must treat 0 as no font, since 0 is never a valid resource
     * id.
     */
    FONT_NONE(
        0,
        R.string.font_none,
        R.style.TextAppearance_Headline1,
        R.style.TextAppearance_Headline2,
        R.style.TextAppearance_Headline3,
        R.style.TextAppearance_Headline4,
        R.style.TextAppearance_Headline5,
        R.style.TextAppearance_Headline6,
        R.style.TextAppearance_Subtitle1,
        R.style.TextAppearance_Subtitle2,
        R.style.TextAppearance_Body1,
        R.style.TextAppearance_Body2,
        R.style.TextAppearance_Caption,
        R.style.TextAppearance_Button,
        R.style.TextAppearance_Overline,
        0
    ),

    /**
     * Every other constant fills each slot with the style whose name ends in its font's suffix,
     * plus the matching R.font entry. Codes run 0 to 4 in declaration order, so code equals
     * ordinal here.
     */
    FONT_GENTLENESS(
        1,
        R.string.font_1,
        R.style.TextAppearance_Headline1_Gentleness,
        R.style.TextAppearance_Headline2_Gentleness,
        R.style.TextAppearance_Headline3_Gentleness,
        R.style.TextAppearance_Headline4_Gentleness,
        R.style.TextAppearance_Headline5_Gentleness,
        R.style.TextAppearance_Headline6_Gentleness,
        R.style.TextAppearance_Subtitle1_Gentleness,
        R.style.TextAppearance_Subtitle2_Gentleness,
        R.style.TextAppearance_Body1_Gentleness,
        R.style.TextAppearance_Body2_Gentleness,
        R.style.TextAppearance_Caption_Gentleness,
        R.style.TextAppearance_Button_Gentleness,
        R.style.TextAppearance_Overline_Gentleness,
        R.font.font_gentleness
    ),

    /**
     * Code 2 is distinct from every other constant's code, so a code identifies exactly one font.
     */
    FONT_JK(
        2,
        R.string.font_2,
        R.style.TextAppearance_Headline1_Jk,
        R.style.TextAppearance_Headline2_Jk,
        R.style.TextAppearance_Headline3_Jk,
        R.style.TextAppearance_Headline4_Jk,
        R.style.TextAppearance_Headline5_Jk,
        R.style.TextAppearance_Headline6_Jk,
        R.style.TextAppearance_Subtitle1_Jk,
        R.style.TextAppearance_Subtitle2_Jk,
        R.style.TextAppearance_Body1_Jk,
        R.style.TextAppearance_Body2_Jk,
        R.style.TextAppearance_Caption_Jk,
        R.style.TextAppearance_Button_Jk,
        R.style.TextAppearance_Overline_Jk,
        R.font.font_jk
    ),

    /**
     * Same layout with the Sea styles and font, and code 3.
     */
    FONT_SEA(
        3,
        R.string.font_3,
        R.style.TextAppearance_Headline1_Sea,
        R.style.TextAppearance_Headline2_Sea,
        R.style.TextAppearance_Headline3_Sea,
        R.style.TextAppearance_Headline4_Sea,
        R.style.TextAppearance_Headline5_Sea,
        R.style.TextAppearance_Headline6_Sea,
        R.style.TextAppearance_Subtitle1_Sea,
        R.style.TextAppearance_Subtitle2_Sea,
        R.style.TextAppearance_Body1_Sea,
        R.style.TextAppearance_Body2_Sea,
        R.style.TextAppearance_Caption_Sea,
        R.style.TextAppearance_Button_Sea,
        R.style.TextAppearance_Overline_Sea,
        R.font.font_sea
    ),

    /**
     * Same layout with the Honya styles and font. Code 4 is the highest.
     */
    FONT_HONYA(
        4,
        R.string.font_4,
        R.style.TextAppearance_Headline1_Honya,
        R.style.TextAppearance_Headline2_Honya,
        R.style.TextAppearance_Headline3_Honya,
        R.style.TextAppearance_Headline4_Honya,
        R.style.TextAppearance_Headline5_Honya,
        R.style.TextAppearance_Headline6_Honya,
        R.style.TextAppearance_Subtitle1_Honya,
        R.style.TextAppearance_Subtitle2_Honya,
        R.style.TextAppearance_Body1_Honya,
        R.style.TextAppearance_Body2_Honya,
        R.style.TextAppearance_Caption_Honya,
        R.style.TextAppearance_Button_Honya,
        R.style.TextAppearance_Overline_Honya,
        R.font.font_honya
    );

    /**
     * Declares nothing itself. It lets extension functions be declared on FontFamily.Companion and
     * called as FontFamily.name().
     */
    companion object
}
