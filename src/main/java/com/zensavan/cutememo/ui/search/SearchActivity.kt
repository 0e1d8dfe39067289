package com.zensavan.cutememo.ui.search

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
import com.zensavan.cutememo.core.extensions.getThemeColor
import com.zensavan.cutememo.core.extensions.limitTextSize
import com.zensavan.cutememo.core.extensions.observeEvent
import com.zensavan.cutememo.core.extensions.openNoteEditor
import com.zensavan.cutememo.setting.AppSettings
import com.zensavan.cutememo.ui.common.ItemDragTouchListener
import com.zensavan.cutememo.view.MultiSelectBottomSheet
import com.zensavan.cutememo.view.NoteOperator
import app.ui.adapter.NoteAdapter

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivity : AppCompatActivity(), NoteOperator {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val searchModel: SearchViewModel by viewModel()

    private val appSettings: AppSettings by inject()

    private lateinit var noteAdapter: NoteAdapter

    private var listLayoutManager: DividerItemDecoration? = null

    private var dragTouchHelper: ItemTouchHelper? = null

    private lateinit var bottomSheet: MultiSelectBottomSheet

    override fun onNoteSelected(index: Int) {
        openNoteEditor(index, appSettings.listType)
    }

    override fun onNoteChanged(note: Note) {
        noteAdapter.updateNote(note)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(appSettings.themeDecoder.selectTheme())
        // Window transitions and the shared element callback are set up before super.onCreate so
        // they are in place when the enter transition starts.
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300
            o = 0
        }

        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250
            o = 0
        }
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback());
        // Shared elements are drawn in place in the view hierarchy, not in the window overlay.
        window.setSharedElementsUseOverlay(false)
        findViewById<View>(android.R.id.content).also {
            // The framework pairs this content view with the view of the same transition name in
            // the starting activity, and the container transform animates between them.
            it.transitionName = "shared_element_container"
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }
        val listType = appSettings.listType
        noteAdapter = NoteAdapter(listType).apply {
            setOnClickListener(SelectableHandler(this@SearchActivity))
            setOnItemOptionClickListener(NoteOptionClickHandler(this@SearchActivity))
            setOnMultiSelectChangedListener(MultiSelectChangedHandler(this@SearchActivity))
        }
        listLayoutManager = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dragTouchHelper = ItemTouchHelper(
            ItemDragTouchListener(
                noteAdapter,
                NoteDragHandler(this@SearchActivity)
            )
        )

        findViewById<TextView>(R.id.messageTextView).limitTextSize(appSettings.listType.fontSize)
        findViewById<EditText>(R.id.toolbarSearchEditText).limitTextSize(appSettings.listType.searchSize)
        findViewById<EditText>(R.id.toolbarSearchEditText).apply {
            setTextColor(
                getThemeColor(
                    this@SearchActivity,
                    appSettings.themeDecoder.selectTheme(),
                    R.attr.colorOnPrimarySurface
                )
            )
        }
        findViewById<EditText>(R.id.toolbarSearchEditText).apply {
            setHintTextColor(getColor(R.color.search_hint_text))
        }

        findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).addTextChangedListener(
            SearchNoteWatcher(this)
        )

        findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).setOnEditorActionListener(
            SearchNoteEditorActionListener
        )

        findViewById<ImageButton>(R.id.clearInputImageButton).setOnClickListener {
            this.findViewById<EditText>(R.id.toolbarSearchEditText).text.clear()
        }
        bottomSheet =
            MultiSelectBottomSheet(findViewById(R.id.multiSelectBottomSheet), appSettings.listType)
        bottomSheet.setListener(BottomSheetStateHandler(this@SearchActivity))
        bottomSheet.setOnClickActionListener(BottomSheetActionHandler(this@SearchActivity))

        searchModel.initCallback(
            this
        )
        // distinctUntilChanged stops the search from running again when the same word is posted
        // twice in a row, for example when it is restored.
        searchModel.searchWordLiveData.distinctUntilChanged().observe(this, SearchNoteObserver(this@SearchActivity))
        searchModel.searchOption.observe(
            this,
            SearchOptionObserver(this@SearchActivity)
        )

        searchModel.notes.observe(this, NoteForPagedListObserver(this@SearchActivity))
        searchModel.requestItem.observe(this, RequestNoteObserver(this@SearchActivity))
        searchModel.clearSelectEvent.observeEvent(this) {
            noteAdapter.clearSelectable()
        }

        // Only a recreated activity has saved state. The word was stored with putSerializable, and
        // getString falls back to "" when the key is missing or the value is not a String.
        savedInstanceState?.let {
            searchModel.updateSearchWord(it.getString("SEARCH_WORD", ""))
        }
    }

    /**
     * The bottom sheet is closed and any running search is disposed, so no results arrive while
     * the screen is paused. The isDisposed check keeps dispose from running twice.
     */
    override fun onPause() {
        super.onPause()
        if (bottomSheet.isOpen()) {
            bottomSheet.toggle()
        }
        searchModel.searchDisposable?.let { sql ->
            if (!sql.isDisposed) {
                sql.dispose()
            }
        }
    }

    override fun onBackPressed() {
        // Back closes an open bottom sheet first. Only when it is closed does the activity finish
        // with the return transition.
        if (!bottomSheet.isOpen()) {
            finishAfterTransition()
        } else {
            bottomSheet.toggle()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved while the search word is null, so a restore then starts from "".
        searchModel.searchWordLiveData.value?.let {
            outState.putSerializable(
                "SEARCH_WORD",
                it
            )
        }
    }
}
