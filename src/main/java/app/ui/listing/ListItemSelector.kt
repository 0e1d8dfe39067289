/*
 * Predicate that matches any note whose selected flag is set.
 */
package app.ui.listing

import app.data.Note

object ListItemSelector : (Note) -> Boolean {

    override fun invoke(item: Note) = item.selected
}
