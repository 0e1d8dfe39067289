/*
 * Serializable record holding a label's id, title, note count and checked flag.
 */
package app.data

import java.io.Serializable

data class Label(
        val id: Long,

        val title: String,

        val hasNoteCount: Long = 0L,

        var isChecked: Boolean = false

) : Serializable
