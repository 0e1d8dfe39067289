/*
 * Serializable note record with copy helpers that return new instances with a changed id or text.
 * selected is declared in the body, so equals, hashCode and copy ignore it.
 */
package app.data

import java.io.Serializable

data class Note(
        val id: Long,

        val title: String,

        val text: String,

        val category: Int,

        val labels: List<String>,

        var isFavorite: Boolean,

        val isInTrash: Boolean,

        val createdAt: Long,

        val updatedAt: Long,

        val isNewNote: Boolean = false

) : Serializable {

    var selected: Boolean = false

    fun withId(id: Long) = copy(id = id)

    fun withText(text: String) = copy(text = text)

}
