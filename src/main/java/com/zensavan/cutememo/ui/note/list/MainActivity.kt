/*
 * The main note-list screen themes itself from stored settings, then wires the toolbar, drawer,
 * floating button, multi-select bar and note adapter to small listener objects. Its data path runs
 * through the view model: onCreate hands it this activity as its view and subscribes
 * lifecycle-bound observers to its LiveData. The overridden callbacks below, such as
 * onLabelsChanged, showEmptyMessage and showNotice, then push results back into the views.
 * onResume reloads labels into the drawer through an Rx subscription stored on the view model. The
 * selected navigation is saved to, and restored from, the instance-state bundle under a single
 * key.
 */
package com.zensavan.cutememo.ui.note.list

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper

import app.data.Note
import app.data.applyButtonStyle
import app.data.applyTextStyle
import app.data.observeEvent
import app.data.resolveThemeAttrColor
import app.data.showMessage
import app.model.SortOrder
import app.model.ViewState
import app.list.swipe.SwipeCallback
import app.ui.listing.BadgeVisibilityListener
import app.ui.listing.ReloadNotesOnClick
import app.ui.listing.FabVisibilityHandler
import app.ui.listing.NavigationStateObserver
import app.ui.listing.ErrorFallbackHandler
import app.ui.listing.ErrorHandler
import app.ui.listing.NoteEditorClickListener
import app.ui.listing.ListStyleObserver
import app.ui.listing.MainDrawerListener
import app.ui.listing.EmptyMessageObserver
import app.ui.listing.NavigationListBuilder
import app.ui.listing.NoteItemClickHandler
import app.ui.listing.NoteListObserver
import app.ui.listing.NoteListViewModel
import app.ui.listing.NoteRemoveAfterDelete
import app.ui.listing.SortTypeSelectedHandler
import app.ui.listing.SortSelectionBottomSheet
import app.ui.listing.RecreateActivityAction
import app.ui.listing.items.LabelHeaderItem
import app.ui.listing.items.NavigationItem
import app.repository.SettingsRepository
import app.ui.menu.NoteListener
import app.ui.menu.SelectionBar
import app.ui.adapter.NoteAdapter
import app.dialog.DialogClickListener

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import com.zensavan.cutememo.view.NoteTypeNavigationView
import com.xwray.groupie.Section

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Implements NoteListener so the view model and list helpers can drive the screen, and
 * SortSelectionListener so a choice in the sort sheet reaches onSortSelected.
 */
class MainActivity : AppCompatActivity(),
    NoteListener,
    SortSelectionBottomSheet.SortSelectionListener {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so these delegates are only for main-thread use.
     * Settings is first read in onCreate before setTheme, which runs before super.onCreate.
     */
    val settings: SettingsRepository by lazy(LazyThreadSafetyMode.NONE, SettingsLazyProvider(this))
    /**
     * First resolved in the with(viewModel) block, after super.onCreate has run.
     */
    val viewModel: NoteListViewModel by lazy(LazyThreadSafetyMode.NONE, NoteViewModelLazyProvider(this))
    /**
     * These lateinit fields are assigned in onCreate. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dividerItemDecoration: DividerItemDecoration
    lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Read in onPause and onBackPressed, which can only run after onCreate has assigned it.
     */
    lateinit var bottomSheet: SelectionBar
    lateinit var adapter: NoteAdapter
    private lateinit var appUpdateManager: AppUpdateManager
    override fun onCreate(savedInstanceState: Bundle?) {
        // The exit callback and the overlay flag are set before super.onCreate, so shared elements
        // in the Material container transform are drawn in place rather than in the window
        // overlay.
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        this.getWindow().setSharedElementsUseOverlay(false)
        // setTheme must come before super.onCreate and setContentView, so the inflated views
        // resolve their attributes from the user's chosen theme rather than the default one.
        setTheme(settings.theme.themeRes)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Created once here. It is queried for update info on every onResume.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Apply fonts
        val navigationTitleTextView: AppCompatTextView = this.findViewById(R.id.navigationTitleTextView)
        navigationTitleTextView.applyTextStyle(settings.fontStyle.headline6Style)
        val filterButton: MaterialButton = this.findViewById(R.id.filterButton)
        filterButton.applyButtonStyle(settings.fontStyle.buttonStyle)
        // Each view passes a different integer: 0 for the filter button, 1 for the list-style
        // toggle and 2 for the navigation button.
        filterButton.setOnClickListener(ListClickListener(0, this))
        // Shows the stored sort order at start. onSortSelected updates the label after that.
        filterButton.setText(settings.sortOrder.labelRes)
        this.findViewById<AppCompatImageButton>(R.id.toggleListStyleButton).setOnClickListener(ListClickListener(1, this))
        val searchTextView: TextView = this.findViewById(R.id.searchTextView)
        searchTextView.applyTextStyle(settings.fontStyle.headline6Style)
        this.findViewById<ImageButton>(R.id.navigationImageButton).setOnClickListener(ListClickListener(2, this))
        this.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(NoteEditorClickListener(this))
        this.findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(MainDrawerListener(this))
        // Both listeners are set inside apply before the bar can be shown, so no state change
        // happens without them.
        bottomSheet = SelectionBar(this.findViewById<LinearLayout>(R.id.multiSelectBottomSheetLayout), settings.fontStyle).apply {
            stateListener = FabVisibilityHandler(this@MainActivity)
            actionListener = ReloadNotesOnClick(this@MainActivity)
        }
        // NoteListInvoker instances are told apart by their integer. The adapter gets 0 and 1, and
        // the swipe callback below gets 2.
        adapter = NoteAdapter(settings.fontStyle).apply {
            onItemClick = NoteItemClickHandler(this@MainActivity)
            onPositionClick = NoteListInvoker(0, this@MainActivity)
            onSelectionChanged = NoteListInvoker(1, this@MainActivity)
        }
        dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // SwipeCallback works on the same adapter instance, so swipes and clicks act on one list.
        itemTouchHelper = ItemTouchHelper(
            SwipeCallback(
                adapter,
                NoteListInvoker(2, this@MainActivity)
            )
        )
        this.findViewById<TextView>(R.id.messageTextView).setTextAppearance(settings.fontStyle.subtitle2Style)
        this.findViewById<MaterialCardView>(R.id.toolbarCardView).setOnClickListener(MenuClickListener(0, this))
        this.findViewById<ImageButton>(R.id.settingsImageButton).setOnClickListener(MenuClickListener(1, this))
        this.findViewById<ImageButton>(R.id.emptyTrashImageButton).setOnClickListener(MenuClickListener(2, this))
        // MobileAds is initialized before the banner loads. The AdView is then paused, resumed and
        // destroyed in step with this activity's lifecycle methods.
        MobileAds.initialize(this)
        val adRequest = AdRequest.Builder().build()
        this.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        with(viewModel) {
            // The view is assigned before observers attach, since delivered values may call back
            // into it. The observers are bound to this activity's lifecycle. observeEvent is used
            // for the style pair and the saved note, so a recreate does not re-fire them.
            view = this@MainActivity
            currentNavigationLiveData.observe(this@MainActivity, NavigationStateObserver(this@MainActivity))
            noteListLiveData.observe(this@MainActivity, NoteListObserver(this@MainActivity))
            stateLiveData.observeEvent(this@MainActivity, RecreateActivityAction(this@MainActivity))
            noteLiveData.observeEvent(this@MainActivity, SortTypeSelectedHandler(this@MainActivity))
            // List style comes from the settings repository rather than the view model, but the
            // observer is still bound to this activity.
            settings.observeListStyle().observe(this@MainActivity, ListStyleObserver(this@MainActivity))
            isEmptyLiveData.observe(this@MainActivity, EmptyMessageObserver(this@MainActivity))
        }
        // Restore the navigation that was selected before the activity was recreated
        if (savedInstanceState != null) {
            // The as? cast gives null when the key is absent or holds another type. In that case
            // the view model's current navigation is left unchanged.
            val navigation = savedInstanceState.getSerializable("BUNDLE_CURRENT_NAVIGATION") as? ViewState
            if (navigation != null) {
                viewModel.currentNavigation.value = navigation
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner after the activity's own teardown.
        this.findViewById<AdView>(R.id.adView).destroy()
    }
    override fun onPause() {
        super.onPause()
        // The multi-select bar is closed whenever the activity leaves the foreground.
        if (bottomSheet.isShown) bottomSheet.hide()
        this.findViewById<AdView>(R.id.adView).pause()
    }
    override fun onResume() {
        super.onResume()
        this.findViewById<AdView>(R.id.adView).resume()
        // Update info is requested on every resume. BadgeVisibilityListener receives the result
        // only on success.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(BadgeVisibilityListener(this))
        with(viewModel) {
            // Inside with(viewModel), this is the view model, so both handlers receive it, not the
            // activity. observeOn moves their calls to the main thread. Assigning disposable
            // replaces the subscription the view model held before.
            disposable = labelDataSource.getAllLabels().observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    NavigationListBuilder(this),
                    ErrorFallbackHandler(this),
                )
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when the value is null. The key string must match the one read back
        // in onCreate.
        viewModel.currentNavigationLiveData.value?.let {
            outState.putSerializable("BUNDLE_CURRENT_NAVIGATION", it)
        }
    }
    override fun onBackPressed() {
        // Back first closes an open selection bar, then an open drawer, and only then falls
        // through to the default action.
        when {
            bottomSheet.isShown -> bottomSheet.hide()
            this.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START) -> this.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }
    override fun onNoteChanged(note: Note) {
        // Refreshes only the matching note in the adapter rather than the whole list.
        adapter.updateNote(note)
    }
    /**
     * Deletion happens only from the positive button. The negative button passes a null listener,
     * so it only dismisses the dialog.
     */
    override fun showDeleteDialog(note: Note) {
        val fontStyle = settings.fontStyle
        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(this@MainActivity).apply {
            (background as? MaterialShapeDrawable)?.let { drawable ->
                val newColor = resolveThemeAttrColor(this@MainActivity, null, android.R.attr.colorBackground)
                drawable.fillColor = ColorStateList.valueOf(newColor)
                setBackground(drawable)
            }
            setMessage(getString(R.string.dialog_message_delete_memo))
            setPositiveButton(
                R.string.positive_button_delete,
                DialogClickListener {
                    with(viewModel) {
                        // Deletes a one-element list. On success, NoteRemoveAfterDelete gets the
                        // view model and the deleted note.
                        disposable = noteDataSource.deleteNotes(listOf(note)).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(NoteRemoveAfterDelete(this, note), ErrorHandler(this))
                    }
                },
            )
            setNegativeButton(R.string.negative_button_delete, null)
        }
        // Styles are applied after show(), because the dialog's buttons and message view exist
        // only once it has been created. The ?. calls skip any view that is missing.
        materialAlertDialogBuilder.show().run {
            getButton(AlertDialog.BUTTON_POSITIVE)?.setTextAppearance(fontStyle.headline6Style)
            getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextAppearance(fontStyle.headline6Style)
            findViewById<TextView>(android.R.id.message)?.setTextAppearance(fontStyle.body1Style)
        }
    }
    override fun onSortSelected(sortType: SortOrder) {
        // The button label is updated before the view model re-sorts, so both reflect the new
        // order.
        this.findViewById<MaterialButton>(R.id.filterButton).setText(sortType.labelRes)
        viewModel.changeSortType(sortType)
    }
    /**
     * Splits the states into two sections. For example, [All, LabelA, LabelB], where only the two
     * labels are Success, gives an unheadered section [All] and a header section with [LabelA,
     * LabelB]. Clearing the adapter before addAll replaces the drawer contents rather than
     * appending to them.
     */
    override fun onLabelsChanged(list: List<ViewState>) {
        val navigationSection = Section(null, ArrayList())
        navigationSection.addAll(
            list.filter { it !is ViewState.Success }
                .map { NavigationItem(it, settings.fontStyle, onNavigationSelected) }
        )
        val labelSection = Section(LabelHeaderItem(settings.fontStyle, onOpenLabels))
        labelSection.addAll(
            list.filterIsInstance<ViewState.Success>()
                .map { NavigationItem(it, settings.fontStyle, onNavigationSelected) }
        )
        val navigationView = this.findViewById<NoteTypeNavigationView>(R.id.navigationView)
        val itemList = listOf(navigationSection, labelSection)
        navigationView.groupAdapter.clear()
        navigationView.groupAdapter.addAll(itemList)
    }
    override fun showEmptyMessage(messageRes: Int) {
        findViewById<TextView>(R.id.messageTextView).setText(messageRes)
    }
    override fun showNotice(messageRes: Int) {
        showMessage(messageRes, settings.fontStyle)
    }
    /**
     * Property initializers run at construction, so this lambda already exists when onCreate or
     * the view model first calls onLabelsChanged. Selection is moved, not added: if item 2 was
     * selected and item 4 is tapped, item 2 is cleared and item 4 is marked. The drawer is then
     * redrawn from visibleNavigations.
     */
    private val onNavigationSelected: (ViewState) -> Unit =
        { navigation ->
            this.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            viewModel.apply {
                visibleNavigations.apply {
                    firstOrNull { it.isSelected }?.isSelected = false
                    navigation.isSelected = true
                }
                currentNavigation.value = navigation
                view.onLabelsChanged(visibleNavigations)
            }
        }
    /**
     * Invoked from the label header item to open the label list screen.
     */
    private val onOpenLabels: () -> Unit = { startActivity(Intent(this, LabelListActivity::class.java)) }
}
