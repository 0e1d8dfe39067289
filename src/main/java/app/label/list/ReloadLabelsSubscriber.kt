/*
 * Success handler after creating a label; it publishes the freshly fetched label list to
 * mutableLabels.
 */
package app.label.list

import app.data.Label
import io.reactivex.functions.Consumer

class ReloadLabelsSubscriber(
    private val viewModel: LabelListViewModel
) : Consumer<Any> {
    override fun accept(t: Any) {
        viewModel.mutableLabels.value = t as List<Label>?
    }
}
