/*
 * Turns save mode changes into background work. For SaveWithFinish and SaveAndPause it enqueues a
 * one-time SaveNoteWorker request, using the application context. OnlyFinish and null are ignored.
 * Each such change enqueues its own request, and the shared tag lets all of them be looked up or
 * cancelled together.
 */
package app.editor.save

import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import com.zensavan.cutememo.worker.SaveNoteWorker

class SaveWorkerObserver(private val activity: EditorActivity) :
    Observer<NoteEditorViewModel.SaveMode> {

    override fun onChanged(saveMode: NoteEditorViewModel.SaveMode?) {
        when (saveMode) {
            NoteEditorViewModel.SaveMode.SaveWithFinish,
            NoteEditorViewModel.SaveMode.SaveAndPause -> {
                OneTimeWorkRequestBuilder<SaveNoteWorker>()
                    .addTag("SaveNoteWorker")
                    .build()
                    .also { workRequest ->
                        WorkManager
                            .getInstance(activity.applicationContext)
                            .enqueue(workRequest)
                    }
            }

            else -> Unit
        }
    }
}
