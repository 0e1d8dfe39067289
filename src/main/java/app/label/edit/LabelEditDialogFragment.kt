/*
 * Shows a dialog with one text field, used to create a new label or rename an existing one
 * depending on whether a Label was passed in the arguments. onCreateDialog inflates the view,
 * prefills the current title, picks the heading, and builds an AlertDialog whose OK button has no
 * listener yet. onStart then gives that button its real handler: an empty entry shows an error and
 * keeps the dialog open, and a valid entry goes to the host through LabelEditListener before the
 * dialog is dismissed. LabelTextWatcher clears that error as the user types.
 */
package app.label.edit

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.data.Label
import app.repository.SettingsRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zensavan.cutememo.R
import org.koin.android.ext.android.inject

class LabelEditDialogFragment : DialogFragment() {
    private val settingsRepository: SettingsRepository by inject()
    private var listener: LabelEditListener? = null
    /**
     * Read once from the arguments, on first use. A null value means create mode, and the safe
     * cast also yields null if the stored value is missing or not a Label.
     */
    val label: Label? by lazy {
        arguments?.getSerializable(ARG_LABEL) as? Label
    }

    /**
     * Both fields are assigned in onCreateDialog and then read by LabelTextWatcher and onStart, so
     * neither may be touched before the dialog is created.
     */
    lateinit var labelEditText: TextInputEditText
    lateinit var labelTextInputLayout: TextInputLayout

    companion object Factory {
        private const val ARG_LABEL = "ARG_LABEL"
        private const val TAG = "LabelEditDialogFragment"

        /**
         * The label is stored even when it is null, which makes the label getter return null and
         * puts the dialog in create mode.
         */
        fun newInstance(label: Label?): LabelEditDialogFragment {
            return LabelEditDialogFragment().apply {
                arguments = bundleOf(
                    ARG_LABEL to label
                )
            }
        }
    }

    interface LabelEditListener {
        fun onCreateLabel(title: String)
        fun onUpdateLabel(label: Label)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_label_edit, null)
        with(dialogView) {
            labelEditText = findViewById(R.id.labelTextInputEditText)
            // The watcher reads labelTextInputLayout on every change, including the prefill below,
            // so that field must be assigned before setText runs.
            labelEditText.addTextChangedListener(LabelTextWatcher(this@LabelEditDialogFragment))
            labelTextInputLayout = findViewById(R.id.labelTextInputLayout)

            val label = this@LabelEditDialogFragment.label
            if (label != null) {
                labelEditText.setText(label.title)
            }

            val dialogTitle = LayoutInflater.from(this@LabelEditDialogFragment.context).inflate(
                R.layout.dialog_title_text_view,
                null
            ) as TextView
            // With no label the create heading is shown; with a label, the edit heading.
            dialogTitle.setText(if (this@LabelEditDialogFragment.label == null) {
                R.string.label_create_title
            } else {
                R.string.label_edit_title
            })
            dialogTitle.setTextAppearance(settingsRepository.fontStyle.headline6Style)

            // The OK button is given a null listener here because onStart attaches the real one.
            // That handler decides for itself whether to dismiss, so an empty entry can keep the
            // dialog open.
            val builder = MaterialAlertDialogBuilder(requireActivity())
                .setCustomTitle(dialogTitle)
                .setPositiveButton(R.string.button_ok, null)
                .setNegativeButton(R.string.button_cancel, null)
                .setView(dialogView)
                .create()
            return builder
        }
    }

    /**
     * If a fragment with TAG is already in the manager, nothing is shown, so repeated calls do not
     * stack dialogs.
     */
    fun show(manager: FragmentManager) {
        if (manager.findFragmentByTag(TAG) != null) {
            return
        }
        show(manager, TAG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements LabelEditListener; otherwise OK just
        // dismisses with no callback.
        if (context is LabelEditListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
        // The cast yields null if the dialog is not an AlertDialog, and then the OK handler is
        // never installed.
        val dialog = dialog as? AlertDialog
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val labelText = labelEditText.text.toString()
                // Only a fully empty string is rejected, so a title of spaces alone passes.
                if (labelText.isEmpty()) {
                    labelTextInputLayout.error = getString(R.string.label_empty_error_message)
                } else {
                    val label = this.label
                    if (label != null) {
                        // The id, hasNoteCount and isChecked values are copied from the original
                        // label, so only the title changes.
                        listener?.onUpdateLabel(Label(label.id, labelText, label.hasNoteCount, label.isChecked))
                    } else {
                        listener?.onCreateLabel(labelText)
                    }
                    dismiss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
