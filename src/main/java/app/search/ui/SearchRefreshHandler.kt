/*
 * Reruns the current search after a note event, so the results reflect the changed note.
 */
package app.search.ui

import android.text.Editable
import androidx.appcompat.widget.AppCompatEditText
import app.data.Note
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.search.SearchActivity

class SearchRefreshHandler(
    private val activity: SearchActivity,
) : (Note) -> Unit {
    /**
     * The note argument is unused; only the search field's text matters, and an empty field skips
     * the search.
     */
    override fun invoke(note: Note) {
        val searchWord: Editable? =
            activity.findViewById<AppCompatEditText>(R.id.toolbarSearchEditText).text
        if (searchWord != null && searchWord.isNotEmpty()) {
            activity.searchModel.search(searchWord.toString())
        }
    }
}
