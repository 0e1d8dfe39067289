/*
 * Ignores the received value and sets the note list to empty, which makes isEmptyLiveData report
 * true.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class NoteListEmptyObserver(private val noteViewModel: NoteListViewModel) : Consumer<Any?> {
    override fun accept(t: Any?) {
        noteViewModel.noteListMutable.value = emptyList()
    }
}
