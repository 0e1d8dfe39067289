/*
 * Holds the search screen's state: the typed word, the shown notes, the list style, errors and the
 * running query. Typed text reaches search(), which escapes it into a filter and subscribes to
 * matching notes. Results fill allNotes and the notes LiveData, from which isEmptyResult is
 * derived. The listener must be set by initCallback before any consumer calls view.
 */
package app.search.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.data.Note
import app.data.NoteDataSource
import app.model.NoteFilter
import app.model.SortOrder
import app.model.ViewMode
import app.repository.NoteRepository
import app.repository.SettingsRepository
import app.ui.menu.NoteClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.regex.Pattern

class SearchViewModel(
    configRepository: SettingsRepository,
    val noteDataSource: NoteDataSource,
    noteRepository: NoteRepository,
) : ViewModel() {
    val searchWord: MutableLiveData<String> = MutableLiveData()
    val searchWordLiveData: LiveData<String> = searchWord
    val notes: MutableLiveData<List<Note>> = MutableLiveData()
    val notesLive: LiveData<List<Note>> = notes
    val latestNote: LiveData<Note> = noteRepository.noteFlow.asLiveData()
    /**
     * Computed when notes changes, using the word current at that moment: an empty list for "cat"
     * gives true, for "" false.
     */
    val isEmptyResult: LiveData<Boolean> =
        notesLive.map {
            val word = searchWordLiveData.value ?: ""
            it.isEmpty() && word.isNotEmpty()
        }
    val noteStyle: LiveData<ViewMode> = configRepository.observeListStyle()
    val errorLive: MutableLiveData<Throwable?> = MutableLiveData()
    /**
     * A mutable copy of the last results, which the delete handlers edit before they post it.
     */
    @JvmField var allNotes: MutableList<Note> = mutableListOf()
    lateinit var view: NoteClickListener
    /**
     * Holds the subscription started last, by search or by the delete listener; the next search
     * and onCleared dispose it.
     */
    @JvmField var disposable: Disposable? = null

    fun initCallback(view: NoteClickListener) {
        this.view = view
    }

    fun search(searchWord: String) {
        val filter = NoteFilter()
        when (SortOrder.SORT_DATE_DESC) {
            SortOrder.SORT_DATE_ASC -> filter.orderBy = "update_at ASC"
            SortOrder.SORT_DATE_DESC -> filter.orderBy = "update_at DESC"
        }

        // % and _ are escaped with $ (NoteQuery's ESCAPE character), then each space becomes %
        var word = Pattern.compile("%").matcher(searchWord).replaceAll("\\$%")
        word = Pattern.compile("_").matcher(word).replaceAll("\\\$_")
        // For example "100% done" becomes "100$% done", then "100$%%done".
        word = Pattern.compile("\\s").matcher(word).replaceAll("%")

        filter.searchText = word

        // The previous search is disposed, so its results can't replace this one's. Results arrive
        // on the main thread because the consumers set LiveData values directly.
        disposable?.dispose()
        disposable = noteDataSource.observeNotes(filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<Note>> {
                override fun accept(list: List<Note>) {
                    allNotes = list.toMutableList()
                    notes.value = list
                }
            },
                object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        errorLive.value = e
                        Timber.e(e)
                    }
                })
    }

    /**
     * Disposing here stops results from reaching LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
    }
}
