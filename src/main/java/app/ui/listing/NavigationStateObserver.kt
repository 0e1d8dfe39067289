/*
 * Updates the list screen for each new navigation state and then reloads notes for it. An Error
 * state switches the sheet's action button to restore, hides the FAB and shows the empty-trash
 * button. Any other state gets the into-trash action and a visible FAB. The navigation icon
 * appears only for Success, and the title always comes from navigationTitle.
 */
package app.ui.listing

import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.model.TrashAction
import app.model.ViewState
import app.data.navigationTitle
import app.data.setVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity

class NavigationStateObserver<T>(
    private val activity: MainActivity
) : Observer<T> {

    override fun onChanged(navigationState: T) {
        // Smart-casts the value; a value that is not a ViewState throws.
        navigationState as ViewState

        // For example, ViewState.Error gives Restore, so the button gets ic_restore and the
        // restore-from-trash description; every other state gives IntoTrash.
        val trashAction = if (navigationState is ViewState.Error) {
            TrashAction.Restore
        } else {
            TrashAction.IntoTrash
        }

        activity.bottomSheet.actionButton.apply {
            setImageResource(
                when (trashAction) {
                    TrashAction.Restore -> R.drawable.ic_restore
                    TrashAction.IntoTrash -> R.drawable.ic_trash
                }
            )
            contentDescription = context.getString(
                when (trashAction) {
                    TrashAction.Restore -> R.string.description_restore_from_trash
                    TrashAction.IntoTrash -> R.string.description_into_trash
                }
            )
        }

        activity.findViewById<FloatingActionButton>(R.id.fab)
            .setVisible(navigationState !is ViewState.Error)
        activity.findViewById<AppCompatTextView>(R.id.navigationTitleTextView).text =
            navigationTitle(navigationState, activity)
        // Shown only for Success, while the empty-trash button below is shown only for Error; any
        // other state shows neither.
        activity.findViewById<ImageView>(R.id.currentNavigationIconImageView).isVisible =
            navigationState is ViewState.Success
        activity.findViewById<ImageButton>(R.id.emptyTrashImageButton).isVisible =
            navigationState is ViewState.Error

        // Loading runs last, after the UI reflects the new state, and uses the sort order
        // currently saved in settings.
        activity.viewModel
            .loadNotes(navigationState, sortType = activity.settings.sortOrder)
    }
}
