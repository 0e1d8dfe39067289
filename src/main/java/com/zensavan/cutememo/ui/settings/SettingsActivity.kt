/*
 * Shows the settings screen as a grouped list in one GroupAdapter. An editor section holds Style
 * and Label entries, and a general section holds a version footer followed by Licenses and Privacy
 * Policy entries. Every entry tap goes through one lambda that starts the matching screen. A theme
 * or font style change event recreates the activity, so every item is rebuilt with the new style.
 * On each resume the Play Core AppUpdateManager is asked for update info, which is passed to
 * AppUpdateSuccessListener.
 */
package com.zensavan.cutememo.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zensavan.cutememo.R
import app.data.observeEvent
import app.model.SettingsItem as SettingOption
import app.repository.SettingsRepository
import app.settings.AppUpdateSuccessListener
import app.settings.UpdateStateHandler
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import app.settings.item.VersionItem
import app.settings.item.SettingsHeaderItem
import app.settings.item.SettingsItem
import com.zensavan.cutememo.ui.theme.SelectThemeActivity
import com.zensavan.cutememo.ui.web.WebViewActivity
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder

import org.koin.android.ext.android.inject

class SettingsActivity : AppCompatActivity() {

    private val appSettings: SettingsRepository by inject()

    /**
     * Created in onCreate, which runs before onResume, so checkUpdate always finds it set.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Created with the instance and attached to the RecyclerView in onCreate; a recreated activity
     * gets a new one.
     */
    private val sectionAdapter = GroupAdapter<GroupieViewHolder>()

    // Version has no action here.
    private val onOptionsClick: (SettingOption) -> Unit = { option ->
        when (option) {
            // Style and Label each open their own activity with no extras.
            SettingOption.Style -> startActivity(Intent(this, SelectThemeActivity::class.java))
            SettingOption.Label -> startActivity(Intent(this, LabelListActivity::class.java))
            SettingOption.Version -> Unit
            // Licenses and PrivacyPolicy open the same WebViewActivity; the page type extra
            // decides which page it shows.
            SettingOption.Licenses -> startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.INTENT_WEP_PAGE_TYPE, WebViewActivity.WebPageType.Licenses())
            })
            SettingOption.PrivacyPolicy -> startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.INTENT_WEP_PAGE_TYPE, WebViewActivity.WebPageType.Policy())
            })
        }
    }

    /**
     * The footer is built on first use in onCreate, so appSettings.fontStyle is read then rather
     * than when the activity is constructed.
     */
    val footerItem by lazy {
        VersionItem(appSettings.fontStyle, UpdateStateHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView, so the layout inflates with the chosen theme.
        setTheme(appSettings.theme.themeRes)
        setContentView(R.layout.activity_settings)

        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Each theme or font style event recreates the activity, so every header and item is built
        // again with the new font style.
        appSettings.observeThemeAndFontStyle().observeEvent(this) { recreate() }

        // The title appearance is set on the toolbar before it becomes the support action bar.
        findViewById<MaterialToolbar>(R.id.toolbar).let { materialToolbar ->

            materialToolbar.setTitleTextAppearance(
                this,
                appSettings.fontStyle.headline6Style
            )

            setSupportActionBar(materialToolbar)
            supportActionBar?.apply {
                setHomeAsUpIndicator(R.drawable.ic_back)
                setDisplayHomeAsUpEnabled(true)
            }
        }

        findViewById<RecyclerView>(R.id.settingsRecyclerView).apply {
            // Vertical and not reversed, so the sections appear top to bottom in the order they
            // are added.
            layoutManager = LinearLayoutManager(this@SettingsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = sectionAdapter
        }

        // The header and every item share the current font style, and each item gets the same
        // click lambda.
        val editorSection = Section(
            SettingsHeaderItem(
                R.string.settings_title_editor,
                appSettings.fontStyle
            )
        ).apply {
            addAll(onOptionsClick.let { clickHandler ->
                listOf(
                    SettingOption.Style,
                    SettingOption.Label
                ).map { option ->
                    SettingsItem(option, appSettings.fontStyle, clickHandler)
                }
            })
        }

        val generalSection = Section(
            SettingsHeaderItem(
                R.string.settings_title_general,
                appSettings.fontStyle
            )
        ).apply {
            // The version footer is added before the other entries, so it sits directly under the
            // General header.
            add(footerItem)
            addAll(onOptionsClick.let { clickHandler ->
                listOf(
                    SettingOption.Licenses,
                    SettingOption.PrivacyPolicy
                ).map { option ->
                    SettingsItem(option, appSettings.fontStyle, clickHandler)
                }
            })
        }

        sectionAdapter.apply {
            // The adapter is cleared before adding, so it holds exactly these two sections with
            // the editor section first.
            clear()
            add(editorSection)
            add(generalSection)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Same as in search: Home starts the return transition, and the result still comes
            // from super.
            android.R.id.home -> finishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the update state is
        // refreshed when the user returns from another screen.
        checkUpdate()
    }

    private fun checkUpdate() {
        // Requests the current update info and handles it once it is available.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Only the success result is handled. The listener gets this activity, along with the
        // update info once the task completes.
        appUpdateInfoTask.addOnSuccessListener(AppUpdateSuccessListener(this))
    }

}
