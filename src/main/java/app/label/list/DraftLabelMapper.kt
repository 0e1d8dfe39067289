package app.label.list

import app.data.Label
import io.reactivex.functions.Function

class DraftLabelMapper(
    private val viewModel: LabelListViewModel
) : Function<Label, Any> {
    override fun apply(t: Label): Any {
        // The incoming label is unused; only the data source result is passed on.
        return viewModel.labelDataSource.loadLabels(-1L)
    }
}
