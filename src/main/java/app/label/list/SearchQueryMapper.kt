package app.label.list

import io.reactivex.functions.Function

class SearchQueryMapper(
    private val viewModel: LabelListViewModel
) : Function<String, Any> {
    /**
     * The query string is ignored; every label is loaded again.
     */
    override fun apply(t: String): Any {
        return viewModel.labelDataSource.loadAllLabels()
    }
}
