/*
 * Holds the note repository for the shared-text dialog. Save actions are exposed read-only through
 * action, while writers post to mutableAction.
 */
package app.shared

import androidx.lifecycle.LiveData
import app.repository.NoteRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedDialogViewModel(val noteRepository: NoteRepository) : ViewModel() {

    enum class SaveAction { Save }

    val mutableAction: MutableLiveData<SaveAction> = MutableLiveData()
    val action: LiveData<SaveAction> = mutableAction
}
