/*
 * A dialog that shows one note's text and a character count. onCreateDialog inflates the layout,
 * styles both text views from SettingsRepository and makes the toolbar close the dialog. onResume
 * subscribes to searchNotes for the note id from the arguments, and NoteTextObserver writes each
 * result into the views. The subscription is disposed in onDestroyView.
 */
package app.ui.listing

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.data.NoteDataSource
import app.data.NoteId
import app.model.FontSize
import app.model.NoteFilter
import app.repository.SettingsRepository
import com.zensavan.cutememo.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

class NoteViewerDialog : DialogFragment() {
    /**
     * Assigned in onCreateDialog and written by NoteTextObserver, so they must not be used before
     * the dialog is created.
     */
    lateinit var noteTextView: AppCompatTextView
    lateinit var countTextView: AppCompatTextView

    private val noteDataSource: NoteDataSource by inject()
    private val configRepository: SettingsRepository by inject()

    private var disposable: Disposable? = null
    /**
     * Read from the ARG_NOTE_ID argument on first use; the cast is non-null, so a missing argument
     * throws when onResume builds the filter.
     */
    private val noteId: NoteId by lazy { arguments?.getSerializable("ARG_NOTE_ID") as NoteId }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_viewer, null)
        noteTextView = view.findViewById(R.id.note_text)
        countTextView = view.findViewById(R.id.countTextView)

        // 表示更新
        noteTextView.setTextAppearance(configRepository.fontStyle.body1Style)
        val fontSize: FontSize = configRepository.fontSize
        // COMPLEX_UNIT_PX makes the value from getTextSize count as raw pixels.
        noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.getTextSize(requireContext()))
        countTextView.setTextAppearance(configRepository.fontStyle.body2Style)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ViewerCloseListener(this))

        // Without a context, the default Dialog from DialogFragment is returned instead.
        return context?.let {
            AlertDialog.Builder(it).apply {
                setView(view)
            }.create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // show the note text whenever it changes.
        val filter = NoteFilter()
        // Example: a note id value of 12 gives the clause notes.id=12.
        filter.whereClause = "notes.id=" + noteId.value
        // Subscribed in onResume. Results are delivered on the main thread because the observer
        // writes to views. Errors are dropped, so the text stays as it was. The subscription of an
        // earlier resume is disposed first.
        disposable?.dispose()
        disposable = noteDataSource.searchNotes(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        NoteTextObserver(this),
                        IgnoreErrorConsumer.INSTANCE
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
}
