/*
 * Holds the note list screen's state as LiveData: notes, emptiness, current navigation, sort
 * order, errors and theme. loadNotes turns a navigation entry and a sort order into a NoteFilter.
 * It subscribes to observeNotes and writes each list into noteListMutable on the main thread. The
 * consumer classes in this package write the same fields. changeSortType reloads only once a
 * navigation is current.
 */
package app.ui.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.data.LabelDataSource
import app.data.Note
import app.data.NoteDataSource
import app.model.FontFamily
import app.model.NoteFilter
import app.model.SortOrder
import app.model.ThemeColor
import app.model.ViewState
import app.repository.NoteRepository
import app.repository.SettingsRepository
import app.ui.menu.NoteListener
import com.zensavan.cutememo.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class NoteListViewModel(
    private val configRepository: SettingsRepository,
    val noteDataSource: NoteDataSource,
    val labelDataSource: LabelDataSource,
    noteRepository: NoteRepository
) : ViewModel() {
    /**
     * loadNotes calls this first, so it must be assigned before any load.
     */
    lateinit var view: NoteListener

    /**
     * This holds the latest note subscription. Both loadNotes and LoadNotesAction store theirs
     * here, and onCleared disposes it.
     */
    @JvmField var disposable: Disposable? = null

    /**
     * The latest page load, disposed when the next one starts.
     */
    private var loadDisposable: Disposable? = null

    /**
     * サイドナビゲーションアイテム
     */
    val navigationItems: List<ViewState> = listOf(ViewState.Idle(), ViewState.Loading(), ViewState.Error())

    /**
     * The fixed navigation items followed by one Success entry per label, as set by
     * NavigationListBuilder.
     */
    var visibleNavigations: List<ViewState> = emptyList()

    /**
     * 現在表示しているナビゲーション
     */
    val currentNavigation = MutableLiveData<ViewState>()
    /**
     * A read-only view of currentNavigation; both names refer to the same object.
     */
    val currentNavigationLiveData: LiveData<ViewState> = currentNavigation

    /**
     * error handling live data
     */
    val errorLiveData = MutableLiveData<Throwable>()

    /**
     * 現在選択されたソートタイプ
     */
    val sortTypeLiveData: LiveData<SortOrder> = MutableLiveData(configRepository.sortOrder)

    /**
     * note live data
     */
    val noteLiveData: LiveData<Note> = noteRepository.noteFlow.asLiveData()

    val noteListMutable = MutableLiveData<List<Note>>()

    /**
     * note list live data
     */
    val noteListLiveData: LiveData<List<Note>> = noteListMutable

    /**
     * note list is empty.
     */
    val isEmptyLiveData: LiveData<Boolean> = Transformations.map(noteListLiveData) {
        // This has no value until a first list is published.
        it.isEmpty()
    }

    val stateLiveData: LiveData<Pair<ThemeColor, FontFamily>> = configRepository.observeThemeAndFontStyle()

    /**
     * 選択されたノートだけを取り出す。
     */
    fun getSelectedNotes(): List<Note> {
        // Returns an empty list while no list has been published yet.
        return noteListLiveData.value?.filter { it.selected } ?: emptyList()
    }

    fun loadNotes(navigation: ViewState, sortType: SortOrder) {
        // Error is the entry that selects trashed notes below, so it gets the empty-trash message.
        view.showEmptyMessage(if (navigation is ViewState.Error) R.string.message_empty_trash else R.string.message_empty_note)

        val filter = NoteFilter()
        when (navigation) {
            is ViewState.Idle -> {
                filter.whereClause = "notes.in_trash=0"
            }
            is ViewState.Loading -> {
                filter.whereClause = "notes.in_trash=0 and notes.is_favorite=1"
            }
            is ViewState.Error -> {
                filter.whereClause = "notes.in_trash=1"
            }
            is ViewState.Success -> {
                // Example: a Success entry for a label with id 5 gives notes.in_trash=0 and
                // label_maps.tag_id=5.
                filter.whereClause = "notes.in_trash=0 and label_maps.tag_id=" + navigation.value.id
            }
        }
        // Each of the two sort orders sets orderBy on create_at, descending or ascending.
        when (sortType) {
            SortOrder.SORT_DATE_DESC -> {
                filter.orderBy = "create_at DESC"
            }
            SortOrder.SORT_DATE_ASC -> {
                filter.orderBy = "create_at ASC"
            }
        }
        // The previous load is disposed, so its list can't replace this one's. Observed on the main
        // thread because LiveData.setValue must be called there. Every emission replaces the list.
        loadDisposable?.dispose()
        disposable = noteDataSource.observeNotes(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { notes ->
                            noteListMutable.value = notes
                        },
                        Consumer { error ->
                            errorLiveData.value = error
                        }
                )
        // Kept separately so the next loadNotes disposes this subscription even after disposable
        // has been overwritten elsewhere.
        loadDisposable = disposable
    }

    /**
     * ソートタイプを変更したときにすでに現在のナビゲーションが選択されていた場合に
     * そのナビゲーションページを再読み込みする。
     */
    fun changeSortType(sortType: SortOrder) {
        // Does nothing while no navigation has a value.
        currentNavigationLiveData.value?.let { navigationItem ->
            loadNotes(navigationItem, sortType)
        }
    }

    override fun onCleared() {
        // Only the subscription held in disposable is disposed here.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

}
