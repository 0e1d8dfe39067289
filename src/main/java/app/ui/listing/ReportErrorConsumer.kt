package app.ui.listing

class ReportErrorConsumer<T>(val viewModel: NoteListViewModel) : l.a.j.b<Throwable> {

    /**
     * Each error is written to errorLiveData, and a later error replaces the earlier one.
     */
    override fun a(error: Throwable) {
        viewModel.errorLiveData.value = error
    }
}
