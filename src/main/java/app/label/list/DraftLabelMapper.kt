/*
 * Ignores the incoming Label and returns the data source's getLabels(-1L) stream, so downstream
 * sees a label list instead.
 */
package app.label.list

import app.data.Label
import io.reactivex.Observable
import io.reactivex.functions.Function

class DraftLabelMapper(
    private val viewModel: LabelListViewModel
) : Function<Label, Observable<List<Label>>> {
    override fun apply(t: Label): Observable<List<Label>> {
        return viewModel.labelDataSource.getLabels(-1L)
    }
}
