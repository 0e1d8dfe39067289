/*
 * Runs the screen that edits one note: it sets up the shared-element transition, the toolbar, the
 * text editor, a favorite button, a label badge and a full-height bottom sheet that lists labels,
 * then attaches observer objects to the view model's LiveData. On a first start it either inserts
 * a blank note (no id extra) or loads the note with the given id and its labels. After recreation
 * it takes the note kept in noteRepository.currentNote and reloads that note's labels. onPause
 * either deletes a new note that was left empty, or stores the edited note and posts a save mode.
 * Every Rx subscription is stored in viewModel.disposable.
 */
package com.zensavan.cutememo.ui.note.editor

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.EXTRA_TEXT
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.data.Label
import app.data.Note
import app.data.NoteId
import app.data.hideKeyboard
import app.data.requireValue
import app.data.showMessage
import app.model.NoteFilter
import app.repository.SettingsRepository
import app.label.edit.LabelEditDialogFragment.LabelEditListener
import app.editor.save.BitmapShareSource
import app.editor.save.CharCountWatcher
import app.editor.save.CreateLabelErrorHandler
import app.editor.save.CreateNoteErrorHandler
import app.editor.save.DeleteNoteErrorHandler
import app.editor.save.NoteLabelsFlow
import app.editor.save.EditorAddLabelHandler
import app.editor.save.EditorMenuHandler
import app.editor.save.ErrorLogger
import app.editor.save.ExitObserver
import app.editor.save.FavoriteObserver
import app.editor.save.ImageSaveObserver
import app.editor.save.LabelBadgeObserver
import app.editor.save.LabelListObserver
import app.editor.save.CreateLabelObserver
import app.editor.save.LabelLoader
import app.editor.save.NoteEditorViewModel
import app.editor.save.NoteEditorViewModel.SaveMode
import app.editor.save.NoteLabelsLoader
import app.editor.save.NoteObserver
import app.editor.save.NoteResultObserver
import app.editor.save.NoteSaver
import app.editor.save.NoteStateConsumer
import app.editor.save.RestoreErrorHandler
import app.editor.save.RestoreObserver
import app.editor.save.SaveImageErrorHandler
import app.editor.save.SaveWorkerObserver
import app.editor.save.SheetCallback
import app.editor.save.UriObserver
import app.ui.menu.ExportMenuItem
import app.ui.menu.PopupMenu
import app.ui.adapter.LabelAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.zensavan.cutememo.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_editor.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements LabelEditListener so the label dialog can hand back a new title through
 * onCreateLabel; label updates are ignored.
 */
class EditorActivity : AppCompatActivity(), LabelEditListener {

    /**
     * LazyThreadSafetyMode.NONE skips locking; the view model is resolved through Koin on first
     * access, which happens in onCreate.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<NoteEditorViewModel>() }
    /**
     * A missing extra, or one that is not a NoteId, becomes NoteId(-1), and onCreate treats -1 as
     * a request to create a new note; createIntent with a null noteId gives this case.
     */
    private val noteIdArg by lazy {
        NoteId((intent.getSerializableExtra(INTENT_NOTE_ID) as? NoteId)?.value ?: -1L)
    }
    /**
     * Registered during construction, since AndroidX requires launchers to be registered before
     * the activity is started; a granted permission goes straight on to saveNote, and a refusal
     * only shows a message.
     */
    val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                saveNote()
            } else {
                showMessage(R.string.message_require_storage_access, settings.fontStyle)
            }
        }

    val settings by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SettingsRepository>() }
    /**
     * Assigned in onCreate before any view-model observer is attached, so observers that run later
     * find it initialized.
     */
    lateinit var labelAdapter: LabelAdapter
    /**
     * Private, but readable from outside through requireBottomSheetBehavior in the companion.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * Stays -1 until the first onPause stores the selection start.
     */
    var cursorPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(settings.theme.themeRes)
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        // The content view takes the transition name sent by the caller, so the container
        // transform can pair it with the caller's view that has the same name.
        findViewById<View>(android.R.id.content).transitionName = intent.getStringExtra(INTENT_TRANSITION_NAME)
        window.apply {
            sharedElementEnterTransition = MaterialContainerTransform().apply {
                addTarget(android.R.id.content)
                duration = 300L
                scrimColor = Color.TRANSPARENT
            }
            sharedElementReturnTransition = MaterialContainerTransform().apply {
                addTarget(android.R.id.content)
                duration = 250L
                scrimColor = Color.TRANSPARENT
            }
            // Shared elements are drawn inside the layout instead of the window overlay.
            setSharedElementsUseOverlay(false)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)

        toolbar.apply {
            setTitleTextAppearance(this@EditorActivity, settings.fontStyle.headline6Style)
        }
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }

        editorEditText.setTextAppearance(settings.fontStyle.body1Style)
        editorEditText.addTextChangedListener(CharCountWatcher(this))
        // getTextSize returns a value that is applied as raw pixels, so no further scaling by
        // density happens here.
        editorEditText.setTextSize(COMPLEX_UNIT_PX, settings.fontSize.getTextSize(this))
        countTextView.setTextAppearance(settings.fontStyle.body2Style)
        countTextView.text = "0"
        // Each click listener receives the activity and its own integer code; codes 0 to 3 are
        // used for the four buttons.
        favoriteImageButton.setOnClickListener(EditorClickListener(0, this))
        labelBadgeTextView.setOnClickListener(EditorClickListener(1, this))

        labelAdapter = LabelAdapter(settings.fontStyle).apply {
            onLabelChecked = EditorAddLabelHandler(this@EditorActivity)
        }

        labelListRecyclerView.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this@EditorActivity, RecyclerView.VERTICAL))
            adapter = labelAdapter
        }
        shrinkImageButton.setOnClickListener(EditorClickListener(2, this))
        addLabelImageButton.setOnClickListener(EditorClickListener(3, this))

        // The sheet is as tall as the window
        bottomSheetLayout.layoutParams = bottomSheetLayout.layoutParams.apply {
            // Sets the sheet height to the display height in pixels, read from the default display
            // metrics.
            height = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.heightPixels
        }

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout).apply {
            // With skipCollapsed, the sheet moves between hidden and expanded only, and with
            // dragging disabled only code changes its state.
            skipCollapsed = true
            isDraggable = false
            addBottomSheetCallback(SheetCallback(this@EditorActivity))
        }

        viewModel.apply {
            // Observers are attached before the loads below start, so the values those loads
            // publish reach them.
            noteLiveData.observe(this@EditorActivity, NoteObserver(this@EditorActivity))
            isFavorite.observe(this@EditorActivity, FavoriteObserver(this@EditorActivity))
            labels.observe(this@EditorActivity, LabelListObserver(this@EditorActivity))
            itemCount.observe(this@EditorActivity, LabelBadgeObserver(this@EditorActivity))
            saveResult.observe(this@EditorActivity, ImageSaveObserver(this@EditorActivity))
            saveMode.observe(this@EditorActivity, SaveWorkerObserver(this@EditorActivity))

            // A null bundle means a first start; otherwise the activity is being recreated and
            // restores its state from the repository.
            if (savedInstanceState == null) {
                if (noteIdArg.value == -1L) {
                    editorEditText.requestFocus()
                    // The blank note is persisted at once; the saved result is chained through
                    // NoteLabelsFlow and delivered on the main thread to NoteResultObserver.
                    val note = Note(
                        -1, "", "", 0, listOf(), false, false,
                        System.currentTimeMillis(), System.currentTimeMillis(), true
                    )
                    noteDataSource.saveNote(note)
                        .flatMap(NoteLabelsFlow(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoteResultObserver(this), CreateNoteErrorHandler(this))
                        .apply { disposable = this }
                } else {
                    // An existing note opens with the keyboard hidden, while a new note requests
                    // focus for typing.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    val noteId = noteIdArg.value
                    val filter = NoteFilter()
                    // The clause is built from a Long, so only digits and a minus sign enter the
                    // query text.
                    filter.whereClause = "notes.id=$noteId"
                    noteDataSource
                        .searchNotes(filter)
                        .flatMap(NoteLabelsLoader(this, noteId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoteStateConsumer(this), ErrorLogger(this))
                        .apply { disposable = this }
                }
            } else {
                // onPause wrote this note into the repository while the configuration was
                // changing.
                mutableNote.value = noteRepository.currentNote
                // When no note was restored, no label load is started.
                noteLiveData.value?.let {
                    labelDataSource.getLabels(it.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RestoreObserver(this), RestoreErrorHandler(this))
                        .apply { disposable = this }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_editor, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden before any menu action, including back navigation.
        hideKeyboard()

        val noteText = editorEditText.text.toString()
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_more -> {
                PopupMenu(this, ExportMenuItem.values().toList(), settings.fontStyle)
                    .apply { itemClickListener = EditorMenuHandler(this@EditorActivity) }
                    .show(findViewById<View>(R.id.menu_more))
            }
            R.id.menu_share -> {
                Intent(ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(EXTRA_TEXT, noteText)
                }.also(::startActivity)
            }
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        cursorPosition = editorEditText.selectionStart
        val noteText = editorEditText.text.toString()
        // Reads the activity's isFinishing once into a local, because inside viewModel.apply the
        // check below uses this captured value.
        val isFinishing = isFinishing

        viewModel.apply {
            val editorNote = noteLiveData.value ?: return

            // A new note that is left empty is deleted on exit
            if (editorNote.isNewNote && noteText.isEmpty() && isFinishing) {
                val emptyNote = noteLiveData.value ?: return
                noteDataSource.deleteNotes(listOf(emptyNote))
                    .flatMap(NoteSaver(this, emptyNote))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExitObserver(this), DeleteNoteErrorHandler(this))
                    .apply { disposable = this }
                return
            }

            // Non-empty text outside a configuration change is stored and a save mode is posted
            // for SaveWorkerObserver; for example, typing "hi" then pressing back gives
            // SaveWithFinish, and switching to another app gives SaveAndPause.
            if (noteText.isNotEmpty() && !isChangingConfigurations) {
                val note = editorNote.withText(noteText)
                note.isFavorite = isFavorite.requireValue(defaultValue = false)
                noteRepository.currentNote = note
                mutableSaveMode.value = if (isFinishing) SaveMode.SaveWithFinish else SaveMode.SaveAndPause
                return
            }

            // During a configuration change the note is only kept in the repository, even with
            // empty text, so onCreate can restore it; no save mode is posted.
            if (isChangingConfigurations) {
                val note = editorNote.withText(noteText)
                note.isFavorite = isFavorite.requireValue(defaultValue = false)
                noteRepository.currentNote = note
            }
        }
    }

    /**
     * Saves a label with a null id and the given title, then chains LabelLoader for the current
     * note; nothing happens if no note is loaded.
     */
    override fun onCreateLabel(title: String) {
        viewModel.apply {
            noteLiveData.value?.let {
                labelDataSource.saveLabel(null, title)
                    .flatMap(LabelLoader(this, it))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CreateLabelObserver(this), CreateLabelErrorHandler(this))
                    .apply { disposable = this }
            }
        }
    }

    fun saveNote() {
        // Text longer than 70 lines is refused with a message, and no image is produced.
        if (editorEditText.lineCount > 70) {
            showMessage(R.string.message_too_long_text, settings.fontStyle)
            return
        }
        // The cursor is hidden before the EditText is handed to BitmapShareSource.
        editorEditText.isCursorVisible = false

        // The source runs on the io scheduler, and the resulting Uri or error is delivered on the
        // main thread to the view model's handlers.
        Single
            .create(BitmapShareSource(viewModel, editorEditText))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UriObserver(viewModel), SaveImageErrorHandler(viewModel))
            .also { viewModel.disposable = it }
    }

    /**
     * Required by LabelEditListener; this screen does nothing on label updates.
     */
    override fun onUpdateLabel(label: Label) = Unit

    companion object {
        private const val INTENT_NOTE_ID = "INTENT_NOTE_ID"
        private const val INTENT_TRANSITION_NAME = "INTENT_TRANSITION_NAME"

        /**
         * A null noteId is put as the extra, so noteIdArg falls back to -1 and a new note is
         * created.
         */
        fun createIntent(context: Context, noteId: NoteId?, transitionName: String): Intent {
            return Intent(context, EditorActivity::class.java)
                .putExtra(INTENT_NOTE_ID, noteId)
                .putExtra(INTENT_TRANSITION_NAME, transitionName)
        }

        /**
         * Gives code outside the class access to the private bottom-sheet behavior; it must not be
         * called before onCreate has assigned it.
         */
        @JvmStatic
        fun requireBottomSheetBehavior(activity: EditorActivity) = activity.bottomSheetBehavior
    }
}
