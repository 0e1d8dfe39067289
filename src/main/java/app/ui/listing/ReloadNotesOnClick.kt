/*
 * Applies the sheet's action to the selected notes. In the Error state it restores them; in any
 * other state it moves them to trash. Results are observed on the main thread and routed to the
 * matching success and error consumers.
 */
package app.ui.listing

import android.view.View
import app.model.ViewState
import com.zensavan.cutememo.ui.note.list.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class ReloadNotesOnClick(
    private val activity: MainActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.viewModel.apply {
            // When no navigation value exists yet, the click does nothing.
            currentNavigationLiveData.value?.let { navigation ->
                if (navigation is ViewState.Error) {
                    disposable = noteDataSource
                        .restoreNotes(getSelectedNotes())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            RestoreNotesConsumer(this),
                            RestoreErrorConsumer(this)
                        )
                } else {
                    disposable = noteDataSource
                        .trashNotes(getSelectedNotes())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            RemovedItemsConsumer(this),
                            ReportErrorConsumer(this)
                        )
                }
            }
        }
    }
}
