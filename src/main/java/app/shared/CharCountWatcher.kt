/*
 * Keeps the shared-text dialog's editor feedback current on every text change. The save button is
 * enabled only while the editor holds text, and the count view shows the number of characters.
 * Only onTextChanged does any work, and the other two callbacks are empty.
 */
package app.shared

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.shared.SharedDialogActivity
import java.util.regex.Pattern

class CharCountWatcher(
    private val activity: SharedDialogActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val editorEditText = activity.findViewById<AppCompatEditText>(R.id.editorEditText)
        val text = editorEditText.text.toString()

        activity.findViewById<Button>(R.id.saveButton).run {
            isEnabled = text.isNotEmpty()
        }

        // For "ab\ncd" the pattern removes the line break, so the count view shows 4.
        with(activity) {
            // Line breaks are not counted
            val count =
                Pattern.compile("\n")
                    .matcher(text).replaceAll("").count()
            val countTextView = activity.findViewById<TextView>(R.id.countTextView)
            countTextView.setText(count.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
