/*
 * Reacts to each search-word value by closing the bottom sheet, showing the clear button only for
 * non-empty text, and then running a search or clearing the results.
 */
package app.search.ui

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.search.SearchActivity

class SearchInputObserver(private val activity: SearchActivity) : Observer<String> {
    override fun onChanged(word: String) {
        if (activity.bottomSheet.shown) {
            activity.bottomSheet.hide()
        }

        // clear button
        activity.findViewById<ImageButton>(R.id.clearInputImageButton).visibility =
            if (word.isNotEmpty()) View.VISIBLE else View.GONE

        // search
        if (word.isNotEmpty()) {
            activity.searchModel.search(word)
        } else {
            // For empty text both the backing list and the LiveData are reset, so isEmptyResult
            // maps to false.
            activity.searchModel.allNotes.clear()
            activity.searchModel.notes.value = emptyList()
        }
    }
}
