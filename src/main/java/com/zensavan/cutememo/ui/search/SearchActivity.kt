/*
 * Runs the note search screen. It sets up the themed toolbar search field, a note list adapter,
 * swipe handling and a multi-select bar, and routes each UI event to a small listener object that
 * receives this activity. Typed text goes to SearchTextWatcher. The view model's LiveData (search
 * word, note style, notes, latest note, empty-result flag) update the screen through observer
 * objects registered in onCreate after the model gets this activity through initCallback. The
 * search word is kept across recreation in the saved-state bundle, and the selection bar and the
 * model's disposable are closed on pause.
 */
package com.zensavan.cutememo.ui.search

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper

import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.zensavan.cutememo.R
import app.data.Note
import app.data.resolveThemeAttrColor
import app.data.showMessage
import app.repository.SettingsRepository
import app.list.swipe.SwipeCallback
import app.search.ui.*
import app.ui.menu.SelectionBar
import app.ui.menu.NoteClickListener
import app.ui.adapter.NoteAdapter

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements NoteClickListener so it can be passed wherever that interface is expected; notices
 * use the user's font style and changed notes go to the adapter.
 */
class SearchActivity : AppCompatActivity(), NoteClickListener {

    val searchModel: SearchViewModel by viewModel()

    private val appSettings: SettingsRepository by inject()

    /**
     * These four lateinit fields are assigned only in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var noteAdapter: NoteAdapter

    lateinit var dividerItemDecoration: DividerItemDecoration

    lateinit var itemTouchHelper: ItemTouchHelper

    lateinit var bottomSheet: SelectionBar

    override fun showNotice(messageRes: Int) {
        showMessage(messageRes, appSettings.fontStyle)
    }

    override fun onNoteChanged(note: Note) {
        noteAdapter.updateNote(note)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so the views inflated
        // below use its attributes.
        setTheme(appSettings.theme.themeRes)
        // Transitions are set up before super.onCreate so they are in place before the window
        // content exists: entry takes 300 ms, return takes 250 ms, and a transparent scrim leaves
        // the screen behind undimmed.
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300
            scrimColor = Color.TRANSPARENT
        }

        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250
            scrimColor = Color.TRANSPARENT
        }
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback());
        // With the overlay turned off, shared elements draw inside their own view hierarchy
        // instead of the window overlay, which the container transform relies on.
        window.setSharedElementsUseOverlay(false)
        // The content container gets the transition name that pairs it with the shared element of
        // the launching screen.
        findViewById<View>(android.R.id.content).also {
            it.transitionName = "shared_element_container"
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }
        // The adapter uses the user's font style. The SearchResultInvoker instances here and in
        // the swipe callback differ only in their first argument.
        noteAdapter = NoteAdapter(appSettings.fontStyle).apply {
            onItemClick = NoteOpenListener(this@SearchActivity)
            onPositionClick = SearchResultInvoker(0, this@SearchActivity)
            onSelectionChanged = SearchResultInvoker(1, this@SearchActivity)
        }
        dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // SwipeCallback gets both the adapter and its own invoker, so swipes can act on adapter
        // items.
        itemTouchHelper = ItemTouchHelper(
            SwipeCallback(
                noteAdapter,
                SearchResultInvoker(2, this@SearchActivity)
            )
        )

        // Text appearance is applied before the explicit colours, because setTextAppearance can
        // replace a text colour set before it.
        findViewById<TextView>(R.id.messageTextView).setTextAppearance(appSettings.fontStyle.subtitle2Style)
        findViewById<EditText>(R.id.toolbarSearchEditText).setTextAppearance(appSettings.fontStyle.headline6Style)
        findViewById<EditText>(R.id.toolbarSearchEditText).apply {
            // The text colour is resolved from colorOnPrimarySurface of the active theme resource
            // rather than from a fixed colour.
            setTextColor(
                resolveThemeAttrColor(
                    this@SearchActivity,
                    appSettings.theme.themeRes,
                    R.attr.colorOnPrimarySurface
                )
            )
        }
        findViewById<EditText>(R.id.toolbarSearchEditText).apply {
            setHintTextColor(getColor(R.color.search_hint_text))
        }

        // Every text change goes to SearchTextWatcher with this activity.
        findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).addTextChangedListener(
            SearchTextWatcher(this)
        )

        findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).setOnEditorActionListener(
            NoOpEditorActionListener
        )

        findViewById<ImageButton>(R.id.clearInputImageButton).setOnClickListener(
            ClearSearchClickListener(this)
        )
        // The selection bar wraps the bottom sheet view. Its state changes and its delete action
        // go to separate handlers.
        bottomSheet =
            SelectionBar(findViewById(R.id.multiSelectBottomSheet), appSettings.fontStyle)
        bottomSheet.stateListener = SelectionChangeHandler(this@SearchActivity)
        bottomSheet.actionListener = DeleteSelectedClickListener(this@SearchActivity)

        // The model receives this activity before any observer below is registered.
        searchModel.initCallback(
            this
        )
        // distinctUntilChanged stops SearchInputObserver from running again when the same word is
        // emitted twice in a row.
        searchModel.searchWordLiveData.distinctUntilChanged().observe(this, SearchInputObserver(this@SearchActivity))
        searchModel.noteStyle.observe(
            this,
            NoteStyleObserver(this@SearchActivity)
        )

        searchModel.notes.observe(this, NoteListObserver(this@SearchActivity))
        searchModel.latestNote.observe(this, SearchRefreshHandler(this@SearchActivity))
        searchModel.isEmptyResult.observe(this, EmptyMessageObserver(this@SearchActivity))

        // On recreation the saved word is restored after every observer is registered, so they
        // receive it; a missing key gives an empty string.
        savedInstanceState?.let {
            searchModel.searchWord.value = it.getString("SEARCH_WORD", "")
        }
    }

    override fun onPause() {
        super.onPause()
        // An open selection bar is closed on pause so it is not left showing.
        if (bottomSheet.shown) {
            bottomSheet.hide()
        }
        // The model's disposable may be null or already disposed; only a live one is disposed, so
        // a second pause does nothing more.
        searchModel.disposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    override fun onBackPressed() {
        // The first back press closes an open selection bar, and a later one leaves with the
        // return transition.
        if (!bottomSheet.shown) {
            finishAfterTransition()
        } else {
            bottomSheet.hide()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home starts the return transition, but the result still comes from super.
            android.R.id.home -> finishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The word is saved only when it is non-null. It is stored serializable under the same key
        // that onCreate reads with getString.
        searchModel.searchWordLiveData.value?.let {
            outState.putSerializable(
                "SEARCH_WORD",
                it
            )
        }
    }
}
