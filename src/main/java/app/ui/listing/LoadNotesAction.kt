/*
 * Subscribes the activity's view model to a fixed note query. Each list from observeNotes goes
 * through NoteListMapper, and the result is handled on the main thread: it clears the shown list,
 * while errors reach errorLiveData.
 */
package app.ui.listing

import app.model.NoteFilter
import app.model.ViewState
import com.zensavan.cutememo.ui.note.list.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class LoadNotesAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The subscription is stored in viewModel.disposable, which is the field onCleared
        // disposes.
        val viewModel = activity.viewModel
        // This filter gets no sort order, only a where clause.
        val filter = NoteFilter()
        // navigation is always an Error instance here, so the else branch runs and the filter
        // selects notes with notes.in_trash=1.
        val navigation: ViewState = ViewState.Error()
        when (navigation) {
            is ViewState.Idle -> {
                filter.whereClause = "notes.in_trash=0"
            }
            is ViewState.Loading -> {
                filter.whereClause = "notes.in_trash=0 and notes.is_favorite=1"
            }
            else -> {
                filter.whereClause = "notes.in_trash=1"
            }
        }
        // Each emitted list is passed to deleteNotes. The observer then clears the shown list, and
        // errors go to errorLiveData.
        viewModel.disposable = viewModel.noteDataSource.observeNotes(filter)
                .flatMap(NoteListMapper(viewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        NoteListEmptyObserver(viewModel),
                        ErrorReporter(viewModel)
                )
    }
}
