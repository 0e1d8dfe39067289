/*
 * Shows either the bundled licenses page or the online privacy policy in a WebView. The page is
 * chosen by a WebPageType serialized into the launching intent. That type gives both the URL to
 * load and the toolbar title.
 */
package com.zensavan.cutememo.ui.web

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.repository.SettingsRepository
import com.google.android.material.appbar.MaterialToolbar
import com.zensavan.cutememo.R
import org.koin.android.ext.android.inject
import java.io.Serializable

class WebViewActivity : AppCompatActivity() {

    private val settings: SettingsRepository by inject()
    /**
     * Callers must put a WebPageType under INTENT_WEP_PAGE_TYPE. The value is read lazily, and if
     * the extra is missing, the non-null cast throws on first use.
     */
    private val pageType: WebPageType by lazy {
        this.intent.getSerializableExtra(INTENT_WEP_PAGE_TYPE) as WebPageType
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(settings.theme.themeRes)
        setContentView(R.layout.activity_web_view)

        findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitleTextAppearance(this@WebViewActivity, settings.fontStyle.headline6Style)
            // The toolbar becomes the support action bar here, so the supportActionBar setup below
            // finds it.
            setSupportActionBar(this)
        }

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
            setTitle(pageType.titleRes)
        }

        findViewById<WebView>(R.id.webView).apply {
            // Inside this apply block, settings refers to the WebView's WebSettings and not the
            // injected SettingsRepository.
            this.settings.apply {
                javaScriptEnabled = true
                // Only the licenses page is zoomed out to fit the screen width. The policy page
                // keeps the default viewport.
                if (pageType is WebPageType.Licenses) {
                    loadWithOverviewMode = true
                    useWideViewPort = true
                }
            }
            loadUrl(pageType.url)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The class is sealed so the two subclasses are the only page types. It is Serializable so a
     * type can travel as an intent extra.
     */
    sealed class WebPageType(val url: String, @param:StringRes @get:StringRes @field:StringRes val titleRes: Int) :
        Serializable {
        class Licenses : WebPageType("file:///android_asset/licenses.html", R.string.settings_title_licenses)
        class Policy : WebPageType("https://policy.example/privacy_policy/", R.string.settings_title_policy)
    }

    companion object {
        /**
         * This is the extra key that pageType reads.
         */
        const val INTENT_WEP_PAGE_TYPE = "INTENT_WEP_PAGE_TYPE"
    }
}
