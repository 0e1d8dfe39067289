/*
 * Runs after saveLabel when creating: it ignores the emitted string and switches to getAllLabels,
 * so the whole list is fetched again.
 */
package app.label.list

import app.data.Label
import io.reactivex.Observable
import io.reactivex.functions.Function

class SearchQueryMapper(
    private val viewModel: LabelListViewModel
) : Function<String, Observable<List<Label>>> {
    override fun apply(t: String): Observable<List<Label>> {
        return viewModel.labelDataSource.getAllLabels()
    }
}
