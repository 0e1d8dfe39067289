/*
 * Lists labels from LabelListViewModel in a RecyclerView and lets the user add one through
 * LabelEditDialogFragment. Results from the dialog come back through the LabelEditListener
 * callbacks and go straight to the view model. The label list and the empty state are observed as
 * LiveData for the activity's lifetime, and labels are reloaded on every resume. Theme and
 * typefaces come from the injected settings.
 */
package com.zensavan.cutememo.ui.label.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import app.data.*
import app.label.edit.LabelEditDialogFragment
import app.label.list.EmptyStateObserver
import app.label.list.LabelListObserver
import app.label.list.LabelListViewModel
import app.repository.SettingsRepository
import com.zensavan.cutememo.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import kotlinx.android.synthetic.main.activity_label_list.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LabelListActivity : AppCompatActivity(), LabelEditDialogFragment.LabelEditListener {

    val settings: SettingsRepository by inject()
    val viewModel: LabelListViewModel by viewModel()
    /**
     * One adapter instance lives as long as the activity; its itemCount also drives the label
     * limit in the menu.
     */
    val adapter: GroupAdapter<GroupieViewHolder> = GroupAdapter<GroupieViewHolder>()

    init {
        // Stable ids must be set before the adapter is attached; RecyclerView rejects the change
        // once observers are registered.
        adapter.setHasStableIds(true)
    }

    /**
     * Called back by the edit dialog; both callbacks only hand the result to the view model, which
     * then updates the observed list.
     */
    override fun onCreateLabel(title: String) = viewModel.onCreateLabel(title)

    override fun onUpdateLabel(label: Label) = viewModel.onUpdateLabel(label)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The theme must be set before setContentView so that the inflated views pick up its
        // attributes.
        setTheme(settings.theme.themeRes)
        setContentView(R.layout.activity_label_list)
        toolbar.setTitleTextAppearance(this, settings.fontStyle.headline6Style)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }
        labelListRecyclerView.run {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this@LabelListActivity, DividerItemDecoration.VERTICAL))
            // The qualified reference is needed because inside run, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@LabelListActivity.adapter
        }
        emptyMessageTextView.setTextAppearance(settings.fontStyle.subtitle2Style)
        // The observers receive the activity and stop automatically when it is destroyed.
        viewModel.labels.observe(this, LabelListObserver(this))
        viewModel.emptyState.observe(this, EmptyStateObserver(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_label_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> onBackPressed()
            // The add dialog opens only while the list holds fewer than 10 items. At 10 or more, a
            // message explains the limit instead.
            R.id.menu_add_label -> if (adapter.itemCount < 10) {
                val dialog = LabelEditDialogFragment.newInstance(null)
                dialog.show(supportFragmentManager)
            } else {
                showMessage(R.string.label_limit_message, settings.fontStyle)
            }
        }
        // The superclass result is returned even for items handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list whenever the user comes back to this
        // screen.
        viewModel.onLoadLabels()
    }
}
