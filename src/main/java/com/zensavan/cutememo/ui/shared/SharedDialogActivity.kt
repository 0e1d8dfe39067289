/*
 * Shows plain text shared into the app in a full-screen dialog editor and saves it in the
 * background. onCreate reads the shared text, styles each view from SettingsRepository and fills
 * the editor. It then waits on the view model's action LiveData. Each time that LiveData emits,
 * the activity queues a SaveSharedTextWorker job and closes. The dialog also finishes whenever it
 * is paused.
 */
package com.zensavan.cutememo.ui.shared

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.repository.SettingsRepository
import app.shared.CharCountWatcher
import app.shared.CloseClickListener
import app.shared.SaveClickListener
import app.shared.SharedDialogViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.zensavan.cutememo.R
import com.zensavan.cutememo.worker.SaveSharedTextWorker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Receives plain text shared to the app and lets the user save it.
 */
class SharedDialogActivity : AppCompatActivity() {

    private val settings: SettingsRepository by inject()
    val viewModel: SharedDialogViewModel by viewModel()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so that the inflated views pick up the
        // dialog theme chosen in settings.
        setTheme(settings.theme.dialogThemeRes)
        setContentView(R.layout.activity_shared_dialog)

        val intent: Intent = this.intent
        // EXTRA_TEXT is read only for ACTION_SEND. Any other action, or a send with no text extra,
        // leaves the editor empty.
        val sharedValue = if (Intent.ACTION_SEND == intent.action) {
            intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        } else {
            ""
        }

        window.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The keyboard stays hidden when the dialog opens, even though the editor holds the
            // shared text.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitleTextAppearance(this@SharedDialogActivity, settings.fontStyle.headline6Style)
            setNavigationOnClickListener(CloseClickListener(this@SharedDialogActivity))
        }

        findViewById<MaterialButton>(R.id.saveButton).apply {
            setTextAppearance(settings.fontStyle.buttonStyle)
            setOnClickListener(SaveClickListener(this@SharedDialogActivity))
        }

        findViewById<TextView>(R.id.countTextView).apply {
            setTextAppearance(settings.fontStyle.body2Style)
        }

        findViewById<AppCompatEditText>(R.id.editorEditText).apply {
            setTextAppearance(settings.fontStyle.body1Style)
            addTextChangedListener(CharCountWatcher(this@SharedDialogActivity))
            // The watcher is added before setText, so the initial shared text already reaches
            // CharCountWatcher.
            setText(sharedValue)
            // The size is applied after setTextAppearance, so the pixel size from settings
            // replaces any size the appearance style sets.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.fontSize.getTextSize(this@SharedDialogActivity))
        }

        // Each emission queues one new one-time request with no input data, so the worker itself
        // must find the text to save.
        viewModel.action.observe(this) {
            val request = OneTimeWorkRequest.Builder(SaveSharedTextWorker::class.java)
                .addTag("SaveSharedTextWorker")
                .build()
            WorkManager.getInstance(applicationContext)
                .enqueue(request)
            // Going back ends the activity, and onPause would also call finish.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    // The dialog is closed as soon as it leaves the foreground.
    override fun onPause() {
        super.onPause()
        finish()
    }
}
