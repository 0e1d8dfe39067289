/*
 * Clears the error on the dialog's label field on every text change, so the empty-title message
 * shown by the OK button disappears once the user types.
 */
package app.label.edit

import android.text.Editable
import android.text.TextWatcher

class LabelTextWatcher(
    private val fragment: LabelEditDialogFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val textInputLayout = fragment.labelTextInputLayout
        if (textInputLayout.error != null) {
            textInputLayout.error = null
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
