package app.editor.save

import app.data.Note
import kotlinx.coroutines.CoroutineScope

suspend fun toggleFavorite(viewModel: NoteEditorViewModel, expectedNote: Note) {
    try {
        // Failures are published to mutableError and the canSave value stays unchanged.
        viewModel.noteRepository.updateRegisterFavorite(expectedNote, expectedNote.isFavorite)
        viewModel.mutableCanSave.value = expectedNote.isFavorite
    } catch (t: Throwable) {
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
