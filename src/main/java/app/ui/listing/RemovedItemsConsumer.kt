/*
 * Handles the result of a note removal: it drops the selected notes from the current list,
 * publishes the new list, then shows a removal notice.
 */
package app.ui.listing

import app.data.Note
import com.zensavan.cutememo.R
import io.reactivex.functions.Consumer

class RemovedItemsConsumer(val viewModel: NoteListViewModel) : Consumer<List<Note>> {

    override fun accept(removedItems: List<Note>) {
        // Removes the selected notes from currentList
        val currentList = viewModel.noteListLiveData.value?.toMutableList() ?: mutableListOf()
        currentList.removeAll(ListItemSelector)

        viewModel.noteListMutable.value = currentList
        viewModel.view.showNotice(R.string.message_removed)
    }
}
