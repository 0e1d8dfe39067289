/*
 * After a restore succeeds, drops all selected notes from a copy of the list, posts the copy and
 * shows a restored notice.
 */
package app.ui.listing

import com.zensavan.cutememo.R
import io.reactivex.functions.Consumer

class RestoreNotesConsumer<T>(private val viewModel: NoteListViewModel) : Consumer<T> {

    override fun accept(t: T) {
        val notes = viewModel.noteListLiveData.value?.toMutableList() ?: ArrayList()
        notes.removeAll(NoteContentSelector)
        viewModel.noteListMutable.postValue(notes)
        viewModel.view.showNotice(R.string.message_restored)
    }
}
