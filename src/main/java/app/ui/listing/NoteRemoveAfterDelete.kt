/*
 * Ignores the received value, removes the given note from a copy of the current list and publishes
 * the copy. With no list yet, it publishes an empty one.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer

class NoteRemoveAfterDelete(private val noteViewModel: NoteListViewModel, private val note: Note) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val copy = (noteViewModel.noteListLiveData.value ?: ArrayList()).toMutableList()
        copy.remove(note)
        noteViewModel.noteListMutable.value = copy
    }
}
