/*
 * Maps each label list to a pair with the note given at construction.
 */
package app.editor.save

import app.data.Label
import app.data.Note
import io.reactivex.functions.Function

class NoteLabelPairer(private val note: Note) :
    Function<List<Label>, Pair<Note, List<Label>>> {

    override fun apply(labels: List<Label>): Pair<Note, List<Label>> {
        return note to labels
    }
}
