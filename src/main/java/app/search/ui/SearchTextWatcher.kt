/*
 * Feeds every edit of the search field into the view model's searchWord LiveData, or clears the
 * results when no text is given.
 */
package app.search.ui

import android.text.Editable
import android.text.TextWatcher
import com.zensavan.cutememo.ui.search.SearchActivity

class SearchTextWatcher(
    private val activity: SearchActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Only this callback does work; the before and after callbacks are empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) {
            activity.searchModel.allNotes.clear()
            activity.searchModel.notes.value = emptyList()
        } else {
            activity.searchModel.searchWord.value = s.toString()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
