package app.editor.save

import app.data.Note
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun toggleFavorite(viewModel: NoteEditorViewModel, expectedNote: Note) {
    try {
        // Failures other than cancellation go to mutableError, and isFavorite stays unchanged.
        viewModel.noteRepository.updateRegisterFavorite(expectedNote, expectedNote.isFavorite)
        viewModel.mutableIsFavorite.value = expectedNote.isFavorite
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        viewModel.mutableError.value = t
    }
}

/**
 * The block EditorClickListener (Java) launches in the view model's scope.
 */
class ToggleFavoriteCoroutine(
    private val viewModel: NoteEditorViewModel,
    private val expectedNote: Note
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = toggleFavorite(viewModel, expectedNote)
}
