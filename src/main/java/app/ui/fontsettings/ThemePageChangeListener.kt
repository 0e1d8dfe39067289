/*
 * When the pager settles on a page, saves the matching color theme and repaints the activity with
 * it. The background, status and navigation bars, toolbar fill, title and back icon are all
 * recolored, and then a new FontPreviewFragment is swapped in so the previews inflate under the
 * new theme. Scroll callbacks are ignored. Page positions map to ThemeColor values by index, so
 * the pager's page order must match the enum's declaration order.
 */
package app.ui.fontsettings

import android.os.Build
import android.content.res.ColorStateList
import android.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.data.resolveThemeAttrColor
import app.model.ThemeColor
import app.ui.adapter.ThemePagerAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.shape.MaterialShapeDrawable
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.theme.SelectThemeActivity

/**
 * Class to handle page change in ViewPager used for selecting theme color
 */
class ThemePageChangeListener(
        private val activity: SelectThemeActivity,
        adapter: ThemePagerAdapter
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
        // Do nothing
    }

    override fun onPageSelected(position: Int) {
        // The position indexes ThemeColor.values(), so page 0 is the first declared color. A
        // position past the last value throws ArrayIndexOutOfBoundsException.
        val newThemeColor = ThemeColor.values()[position]
        activity.settings.theme = newThemeColor
        val colorScheme = activity.settings.theme
        // Update theme color
        val surfaceColor = resolveThemeAttrColor(activity, colorScheme.themeRes, R.attr.colorPrimarySurface)
        // Colors are resolved against the stored theme's resource rather than the activity's
        // current theme, so the screen shows the chosen theme's colors.
        val backgroundColor = resolveThemeAttrColor(activity, colorScheme.themeRes, android.R.attr.colorBackground)
        val onToolbarColor = ContextThemeWrapper(activity, colorScheme.themeRes).getColor(R.color.on_toolbar_color)
        activity.findViewById<ConstraintLayout>(R.id.selectThemeParentLayout).
            setBackgroundColor(backgroundColor)
        // Update status bar color
        activity.window.statusBarColor = surfaceColor
        // Update navigation bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.window.navigationBarColor = surfaceColor
        }
        // Update top bar color
        val topBar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        // The safe cast leaves the toolbar fill unchanged when its background is not a
        // MaterialShapeDrawable.
        val topBarBackground = topBar.background as? MaterialShapeDrawable
        topBarBackground?.fillColor = ColorStateList.valueOf(surfaceColor)
        // Update toolbar text color
        activity.findViewById<MaterialToolbar>(R.id.toolbar).setTitleTextColor(onToolbarColor)
        // Update back button
        val backButton = activity.supportActionBar
        // The icon is loaded through a themed context so that any theme attributes it uses resolve
        // to the new theme. Nothing happens when there is no support action bar.
        backButton?.setHomeAsUpIndicator(
                ContextThemeWrapper(
                        activity, colorScheme.themeRes
                ).getDrawable(R.drawable.ic_back)
        )
        // Update text view examples by rebinding the fragment
        val fragmentManager = activity.supportFragmentManager
        // replace drops the old preview fragment, and the new fragment's onCreateView inflates
        // with the theme just saved. commit schedules the swap instead of running it immediately.
        val transaction = fragmentManager.beginTransaction()
        val fontPreviewFragment = FontPreviewFragment()
        transaction.replace(R.id.container, fontPreviewFragment)
        transaction.commit()
    }
}
