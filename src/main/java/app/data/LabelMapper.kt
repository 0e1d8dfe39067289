/*
 * Maps any emitted string to the label fixed at construction, ignoring the input.
 */
package app.data

import io.reactivex.functions.Function

class LabelMapper(private val label: Label) : Function<String, Label> {

    override fun apply(t: String): Label {
        return label
    }

}
