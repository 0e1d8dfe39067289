/*
 * Moves every note flagged selected in the view model's list to the trash and routes the outcome
 * back into the view model.
 */
package app.search.ui

import android.view.View
import com.zensavan.cutememo.ui.search.SearchActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class DeleteSelectedClickListener(
    private val activity: SearchActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = activity.searchModel
        val noteDataSource = viewModel.noteDataSource
        // With nothing flagged selected, an empty list goes to trashNotes.
        val selectedNotes = viewModel.allNotes.filter { it.selected }
        // The subscription goes into the view model's shared disposable field, replacing whatever
        // was held there.
        viewModel.disposable = noteDataSource.trashNotes(selectedNotes)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotesDeletedHandler(viewModel), SearchErrorConsumer(viewModel))
    }
}
