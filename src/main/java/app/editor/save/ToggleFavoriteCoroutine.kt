package app.editor.save

import app.data.Note

suspend fun toggleFavorite(viewModel: NoteEditorViewModel, expectedNote: Note) {
    try {
        // Failures are published to mutableError and the canSave value stays unchanged.
        viewModel.noteRepository.updateRegisterFavorite(expectedNote, expectedNote.isFavorite)
        viewModel.mutableCanSave.value = expectedNote.isFavorite
    } catch (t: Throwable) {
        viewModel.mutableError.value = t
    }
}
