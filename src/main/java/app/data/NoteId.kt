/*
 * Wraps a note's Long database id so it can be passed as Serializable.
 */
package app.data

import java.io.Serializable

data class NoteId(val value: Long) : Serializable
