/*
 * Replaces the view model's labels with each emitted list, which also updates the derived
 * itemCount.
 */
package app.editor.save

import app.data.Label
import io.reactivex.functions.Consumer

class RestoreObserver(private val viewModel: NoteEditorViewModel) : Consumer<List<Label>> {

    override fun accept(labels: List<Label>) {
        viewModel.mutableLabels.value = labels
    }
}
