/*
 * Reacts to a change in an observed value of any type by redrawing every theme page through the
 * pager adapter and restyling the activity's theme label with the current font's subtitle style.
 */
package app.ui.fontsettings

import android.widget.TextView
import androidx.lifecycle.Observer
import app.data.applyTextStyle
import app.ui.adapter.ThemePagerAdapter
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.theme.SelectThemeActivity

/**
 * Observer for font changes to update text views
 */
class FontObserver<T>(
        private val activity: SelectThemeActivity,
        private val adapter: ThemePagerAdapter
) : Observer<T> {

    override fun onChanged(font: T) {
        adapter.notifyDataSetChanged()
        activity.findViewById<TextView>(R.id.selectColorThemeLabelTextView).
            applyTextStyle(activity.settings.fontStyle.subtitle1Style)
    }
}
