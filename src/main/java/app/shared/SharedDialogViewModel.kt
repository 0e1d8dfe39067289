package app.shared

import androidx.lifecycle.LiveData
import app.repository.NoteRepository
import j.o.i0
import j.o.z

class SharedDialogViewModel(val noteRepository: NoteRepository) : i0() {

    enum class SaveAction { Save }

    val mutableAction: z<SaveAction> = z()
    /**
     * The same object as mutableAction, exposed as read-only LiveData.
     */
    val action: LiveData<SaveAction> = mutableAction
}
