/*
 * On success, tells the view model's view that this note changed; the emitted value is ignored.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer

class NoteActionConsumer<T>(
    private val viewModel: NoteListViewModel,
    private val note: Note
) : Consumer<T> {

    override fun accept(t: T) {
        viewModel.view.onNoteChanged(note)
    }
}
