/*
 * Holds the editor screen's state as LiveData: the current note, its favorite flag, its labels
 * with a derived count of checked ones, the save mode, the image save result and errors. Each
 * value has a mutable field, set by the Rx consumers in this package, and a read-only view for the
 * UI. bindLabel is the only Rx chain started here, and it stores its subscription in disposable.
 */
package app.editor.save

import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.Label
import app.data.LabelDataSource
import app.data.Note
import app.data.NoteDataSource
import app.data.requireValue
import app.repository.BitmapSaver
import app.repository.NoteRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NoteEditorViewModel(
    val noteDataSource: NoteDataSource,
    val labelDataSource: LabelDataSource,
    val noteRepository: NoteRepository,
    val bitmapSaver: BitmapSaver
) : ViewModel() {

    val mutableNote = MutableLiveData<Note>()
    /**
     * note and noteLiveData are the same LiveData object, so observers of either see identical
     * updates.
     */
    val note: LiveData<Note> = mutableNote
    val noteLiveData: LiveData<Note> = mutableNote

    /**
     * Set by bindLabel, and each call replaces the stored subscription with the newest one.
     */
    var disposable: Disposable? = null

    val mutableIsFavorite = MutableLiveData<Boolean>()
    val isFavorite: LiveData<Boolean> = mutableIsFavorite

    val mutableLabels = MutableLiveData<List<Label>>()
    val labels: LiveData<List<Label>> = mutableLabels

    val mutableSaveMode = MutableLiveData<SaveMode>()
    val saveMode: LiveData<SaveMode> = mutableSaveMode

    /**
     * Set by every error handler in this package. It has no read-only counterpart.
     */
    val mutableError = MutableLiveData<Throwable>()

    /**
     * Recomputed from labels on every change, so it never has to be set directly.
     */
    val itemCount: LiveData<Int> = Transformations.map(labels, CountMapper())

    val mutableSaveResult = MutableLiveData<SaveResult>()
    val saveResult: LiveData<SaveResult> = mutableSaveResult

    /**
     * Binds (checked) or unbinds the label for the current note, then reloads the note's labels.
     */
    fun bindLabel(label: Label) {
        // The chain is built for the note held at call time. observeOn(main thread) is needed
        // because the consumers set LiveData values, which must happen on the main thread.
        val note = note.requireValue()
        labelDataSource.setNoteLabel(note.id, label)
            .flatMap(LabelChangeMapper(this, note))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoteLabelsSaver(this, note), NoteErrorLogger(this))
            .apply { disposable = this }
    }

    /**
     * SaveWithFinish and SaveAndPause both make SaveWorkerObserver enqueue a save worker.
     * OnlyFinish, set by ExitObserver, enqueues nothing.
     */
    enum class SaveMode {
        SaveWithFinish,
        SaveAndPause,
        OnlyFinish
    }

    /**
     * Outcomes of saving the note as an image. Each subclass bases equality, hash and text on its
     * single field, as a data class would.
     */
    sealed class SaveResult {

        class SuccessSaveAsImage(val uri: Uri) : SaveResult() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SuccessSaveAsImage) return false

                if (uri != other.uri) return false

                return true
            }

            override fun hashCode(): Int {
                return uri.hashCode()
            }

            override fun toString(): String {
                return "SuccessSaveAsImage(uri=$uri)"
            }
        }

        class FailedSaveAsImage(val throwable: Throwable) : SaveResult() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FailedSaveAsImage) return false

                if (throwable != other.throwable) return false

                return true
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "FailedSaveAsImage(throwable=$throwable)"
            }
        }
    }

    class CountMapper : Function<List<Label>, Int> {

        override fun apply(labels: List<Label>): Int {
            // Counts only checked labels, so a list with two checked and one unchecked gives 2,
            // and an empty list gives 0.
            return labels.count { label -> label.isChecked }
        }
    }
}
