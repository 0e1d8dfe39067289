/*
 * On success, removes every note that has this note's id from a copy of the current list and posts
 * the copy back.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer

class RemoveMatchingNotesConsumer<T>(
    private val viewModel: NoteListViewModel,
    val note: Note
) : Consumer<T> {

    override fun accept(t: T) {
        with(viewModel) {
            val notes = noteListLiveData.value?.toMutableList() ?: ArrayList()
            // This matches by id rather than by equality and removes all matches, not just the
            // first one.
            notes.removeAll(NoteIdMatchPredicate(this@RemoveMatchingNotesConsumer))
            noteListMutable.postValue(notes)
        }
    }
}
