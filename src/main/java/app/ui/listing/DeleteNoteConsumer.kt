/*
 * On success, removes this note from a copy of the current list and posts that copy back; the
 * emitted value is ignored.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer

class DeleteNoteConsumer<T>(
    private val viewModel: NoteListViewModel,
    val note: Note
) : Consumer<T> {

    override fun accept(t: T) {
        val notes = viewModel.noteListLiveData.value?.toMutableList() ?: ArrayList()
        // remove() drops only the first element equal to the note.
        notes.remove(this.note)
        viewModel.noteListMutable.postValue(notes)
    }
}
