/*
 * Defines two sort choices, each pairing a numeric code with the string resource shown as its
 * label.
 */
package app.model

import androidx.annotation.StringRes
import com.zensavan.cutememo.R

enum class SortOrder(
    val code: Int,
    @param:StringRes
    val labelRes: Int
) {
    /** 作成日時順(降順) */
    SORT_DATE_DESC(0, R.string.sort_date_desc),

    /** 作成日時順(昇順) */
    SORT_DATE_ASC(1, R.string.sort_date_asc);

    companion object
}
