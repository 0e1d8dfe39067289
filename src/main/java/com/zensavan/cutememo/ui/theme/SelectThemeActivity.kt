/*
 * Hosts the theme picker. A ViewPager shows one page per theme, and a FontPreviewFragment sits
 * beneath it. One ThemePagerAdapter is shared by the pager, the page-change listener and both
 * settings observers. This lets changes to font size, theme or font style redraw the same pages
 * the user is swiping. The up button acts as back.
 */
package com.zensavan.cutememo.ui.theme

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.repository.SettingsRepository
import app.ui.fontsettings.FontObserver
import app.ui.fontsettings.FontPreviewFragment
import app.ui.fontsettings.FontSizeObserver
import app.ui.fontsettings.ThemePageChangeListener
import app.ui.adapter.ThemePagerAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.zensavan.cutememo.R
import org.koin.android.ext.android.inject

class SelectThemeActivity : AppCompatActivity() {

    val settings: SettingsRepository by inject()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored theme is applied before inflation, so the screen opens in the current theme.
        setTheme(settings.theme.themeRes)
        setContentView(R.layout.activity_select_theme)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }

        val themeAdapter = ThemePagerAdapter(settings)

        findViewById<ViewPager>(R.id.selectThemePager).apply {
            adapter = themeAdapter
            pageMargin = resources.getDimensionPixelSize(R.dimen.page_margin)
            // The pager position is taken as the theme's ordinal. Passing false jumps to that page
            // without a scroll animation.
            setCurrentItem(settings.theme.ordinal, false)
            addOnPageChangeListener(ThemePageChangeListener(this@SelectThemeActivity, themeAdapter))
        }

        // Both observers use this activity as lifecycle owner, so they stop when it is destroyed.
        settings.observeFontSize()
            .observe(this, FontSizeObserver(themeAdapter))

        settings.observeThemeAndFontStyle()
            .observe(this, FontObserver(this, themeAdapter))

        // The preview is swapped into the container with replace. After recreation this puts a
        // fresh fragment in place of any restored one instead of stacking a second copy.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FontPreviewFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is sent to the back dispatcher. The super result is still returned for every item.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
