/*
 * Ignores the received value, then publishes a copy of the current list without the given note.
 * With no list yet, the result is empty.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer

class NoteRemoveHandler(private val noteViewModel: NoteListViewModel, private val note: Note) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val copy = (noteViewModel.noteListLiveData.value ?: ArrayList()).toMutableList()
        copy.remove(note)
        noteViewModel.noteListMutable.value = copy
    }
}
