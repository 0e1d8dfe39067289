/*
 * Ignores the received value and resends to the view only the fixed navigation items, without any
 * labels.
 */
package app.ui.listing

import io.reactivex.functions.Consumer

class ErrorFallbackHandler(private val noteViewModel: NoteListViewModel) : Consumer<Any?> {
    override fun accept(t: Any?) {
        noteViewModel.view.onLabelsChanged(noteViewModel.navigationItems)
    }
}
