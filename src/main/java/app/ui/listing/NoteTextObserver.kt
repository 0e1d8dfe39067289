/*
 * Fills the viewer dialog with a note's text and a count of its characters, not counting newlines.
 */
package app.ui.listing

import app.data.Note
import io.reactivex.functions.Consumer
import java.util.regex.Pattern

class NoteTextObserver(private val viewer: NoteViewerDialog) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val note = t as Note
        viewer.noteTextView.text = note.text
        // Example: the text "ab", a newline, then "cd" becomes "abcd", so the count shows 4.
        viewer.countTextView.text = Pattern.compile("\n").matcher(note.text).replaceAll("").length.toString()
    }
}
