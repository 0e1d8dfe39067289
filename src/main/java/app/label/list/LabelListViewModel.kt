/*
 * Holds the label list for the label screen as LiveData and fills it from LabelDataSource streams.
 * Loading fetches all labels, creating saves and then fetches all labels again, and updating saves
 * and then fetches getLabels(-1L). Every stream is observed on the main thread before its
 * subscriber writes to mutableLabels, and every error goes to a Crashlytics-only subscriber.
 */
package app.label.list

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.Label
import app.data.LabelDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LabelListViewModel(val labelDataSource: LabelDataSource) : ViewModel() {
    val mutableLabels = MutableLiveData<List<Label>>()
    val labels: LiveData<List<Label>> = mutableLabels
    /**
     * emptyState has no value until labels first receives one, so the empty message is untouched
     * before the first load.
     */
    val emptyState: LiveData<Boolean> = Transformations.map(labels, IsEmptyMapper())
    /**
     * Only the latest subscription is held here: each call overwrites it, and onCleared disposes
     * only that one.
     */
    var disposable: Disposable? = null

    fun onLoadLabels() {
        // The main-thread hop is required because the subscribers set LiveData.value, which must
        // be called on the main thread.
        disposable = labelDataSource.getAllLabels().observeOn(AndroidSchedulers.mainThread())
            .subscribe(LabelsSubscriber(this), LoadErrorSubscriber)
    }

    fun onCreateLabel(title: String) {
        disposable = labelDataSource.saveLabel(null, title).flatMap(SearchQueryMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReloadLabelsSubscriber(this), ClearErrorSubscriber)
    }

    fun onUpdateLabel(label: Label) {
        disposable = labelDataSource.updateLabel(label).flatMap(LabelCopyMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClearLabelsSubscriber(this), UpdateErrorSubscriber)
    }

    override fun onCleared() {
        disposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    private class IsEmptyMapper : Function<List<Label>, Boolean> {
        override fun apply(labels: List<Label>): Boolean {
            return labels.isEmpty()
        }
    }
}
