/*
 * Pairs the note given at construction with each emitted label list, changing neither.
 */
package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Function

class LoadedNoteLabelPairer(private val note: Note) :
    Function<List<Label>, Pair<Note, List<Label>>> {

    override fun apply(labels: List<Label>): Pair<Note, List<Label>> {
        return note to labels
    }
}
