/*
 * Updates the count label after each edit to the editor text. It counts code points with line
 * breaks removed; beforeTextChanged and afterTextChanged do nothing.
 */
package app.editor.save

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity
import java.util.regex.Pattern

class CharCountWatcher(private val activity: EditorActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        val editText = activity.findViewById<AppCompatEditText>(R.id.editorEditText)

        val text = editText.text.toString()
        // Line breaks are not counted as characters
        val stripText = Pattern.compile("\n").matcher(text).replaceAll("")

        // Counting code points rather than chars makes a surrogate pair count once. For example,
        // "a\nb😀" strips to "ab😀", which has length 4 but shows 3.
        activity.findViewById<TextView>(R.id.countTextView).text =
            stripText.codePointCount(0, stripText.length).toString()
    }

    override fun afterTextChanged(s: Editable) {

    }
}
