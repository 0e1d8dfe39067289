/*
 * Applies a chosen ViewMode to the activity's note list. It swaps the RecyclerView layout manager
 * and passes the mode to the adapter. The divider and touch helper are switched on for the list
 * and off for the grid. Then it reattaches the adapter and updates the toggle button.
 */
package app.ui.listing

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewMode
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.list.MainActivity

class ListStyleObserver(private val activity: MainActivity) : Observer<ViewMode> {

    override fun onChanged(viewMode: ViewMode) {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)

        when (viewMode) {
            ViewMode.List -> recyclerView.layoutManager = LinearLayoutManager(activity)
            // The grid column count comes from the note_grid_columns integer resource, so it can
            // differ per configuration.
            ViewMode.Grid -> recyclerView.layoutManager = GridLayoutManager(activity, activity.resources.getInteger(R.integer.note_grid_columns))
        }
        // The adapter receives the new mode before it is set on the RecyclerView again below.
        activity.adapter.layout = viewMode

        when (viewMode) {
            ViewMode.List -> {
                activity.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(activity.dividerItemDecoration)
                activity.itemTouchHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.recyclerView))
            }
            ViewMode.Grid -> {
                activity.findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(activity.dividerItemDecoration)
                // Passing null detaches the touch helper, so its gestures work only in list mode.
                activity.itemTouchHelper.attachToRecyclerView(null)
            }
        }
        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.adapter

        val button = activity.findViewById<AppCompatImageButton>(R.id.toggleListStyleButton)
        // The button shows the mode a tap would switch to: the grid icon while the list is shown,
        // and the list icon while the grid is shown.
        button.setImageResource(when (viewMode) {
            ViewMode.List -> R.drawable.ic_grid
            ViewMode.Grid -> R.drawable.ic_list
        })
        button.contentDescription = activity.getString(when (viewMode) {
            ViewMode.List -> R.string.description_grid_style
            ViewMode.Grid -> R.string.description_list_style
        })
    }
}
