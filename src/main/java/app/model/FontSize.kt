/*
 * Defines three text size choices. Each has a code, a label string and a dimension resource, which
 * getTextSize resolves through the context.
 */
package app.model

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.zensavan.cutememo.R

enum class FontSize(
        val code: Int,
        @param:StringRes
        val labelRes: Int,
        @param:DimenRes
        val textSizeRes: Int
) {
    /**
     * 小
     */
    FONT_SIZE_SMALL(0, R.string.font_size_small, R.dimen.text_size_small),

    /**
     * 標準(デフォルト)
     */
    FONT_SIZE_DEFAULT(1, R.string.font_size_default, R.dimen.text_size_default),

    /**
     * 大
     */
    FONT_SIZE_LARGE(2, R.string.font_size_large, R.dimen.text_size_large);

    /**
     * getDimension applies the display metrics, so one dp value yields a different float pixel
     * size on each density.
     */
    fun getTextSize(context: Context): Float {
        return context.resources.getDimension(textSizeRes)
    }

    companion object
}
