/*
 * Pages through every ThemeColor, one page each, showing a ThemedToolbarView for that theme above
 * sample text styled with the current settings' font family and size. Each page view is itself the
 * key that instantiateItem returns, that isViewFromObject compares and that destroyItem removes.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild
 * every page and reread the settings.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.data.applyTextStyle
import app.model.ThemeColor
import app.repository.SettingsRepository
import app.ui.menu.ThemedToolbarView
import com.zensavan.cutememo.R
import kotlinx.android.synthetic.main.holder_theme.view.*

class ThemePagerAdapter(private val configRepository: SettingsRepository) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = ThemeColor.values().size

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because the adapter adds the view to the container itself below.
        val view = layoutInflater.inflate(R.layout.holder_theme, container, false)

        val theme = ThemeColor.values()[position]

        view.containerLayout.apply {
            // Clearing the layout first ensures it holds exactly one toolbar preview.
            if (childCount > 0) {
                removeAllViews()
            }
            addView(ThemedToolbarView(context= context, theme = theme ))
        }


        val fontSize = configRepository.fontSize
        val fontFamily = configRepository.fontStyle

        view.previewTextView.applyTextStyle(fontFamily.body2Style)
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        view.previewTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.getTextSize(context))

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

}
