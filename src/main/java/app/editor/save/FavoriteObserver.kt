/*
 * Keeps the favorite button in step with the favorite flag. Its selected state shows the flag, and
 * its content description names the action a tap would take.
 */
package app.editor.save

import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class FavoriteObserver(
    private val activity: EditorActivity
) : Observer<Boolean> {

    override fun onChanged(isFavorite: Boolean) {
        activity.findViewById<ImageButton>(R.id.favoriteImageButton).isSelected = isFavorite

        // A favorite gets the unregister description because tapping it would remove the favorite;
        // a non-favorite gets the register one.
        val descriptionId = if (isFavorite) {
            R.string.description_unregister_favorite
        } else {
            R.string.description_register_favorite
        }

        activity.findViewById<ImageButton>(R.id.favoriteImageButton).contentDescription = activity.getString(descriptionId)
    }

}
