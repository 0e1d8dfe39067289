package app.ui.listing

import app.data.Note
import com.zensavan.cutememo.R

class RemovedItemsConsumer<T>(val viewModel: NoteListViewModel) : l.a.j.b<List<Note>> {

    override fun a(removedItems: List<Note>) {
        // Removes the selected notes from currentList
        val currentList = viewModel.noteListLiveData.value?.toMutableList() ?: mutableListOf()
        // Every note flagged selected is dropped from the copy.
        currentList.removeAll(ListItemSelector)

        // A copied list is published, so observers get a new instance.
        viewModel.noteListMutable.value = currentList
        viewModel.view.showMessage(R.string.message_removed)
    }
}
