/*
 * Switches the results list between list and grid presentation whenever the view-mode LiveData
 * emits. The adapter is told the mode first, then the RecyclerView gets a matching layout manager,
 * divider and swipe helper. At the end the adapter is assigned again, so the items are bound for
 * the new layout.
 */
package app.search.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewMode
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.search.SearchActivity

class NoteStyleObserver(private val activity: SearchActivity) : Observer<ViewMode> {
    override fun onChanged(style: ViewMode) {
        activity.noteAdapter.layout = style

        when (style) {
            // List mode uses one column with dividers, and attaches the touch helper so rows react
            // to its gestures.
            ViewMode.List -> {
                activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    LinearLayoutManager(activity)
                activity.findViewById<RecyclerView>(R.id.recyclerView)
                    .addItemDecoration(activity.dividerItemDecoration)
                activity.itemTouchHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.recyclerView))
            }
            // Grid mode reads its column count from resources, drops the divider and passes null
            // to detach the touch helper.
            ViewMode.Grid -> {
                activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    GridLayoutManager(
                        activity,
                        activity.resources.getInteger(R.integer.note_grid_columns)
                    )
                activity.findViewById<RecyclerView>(R.id.recyclerView)
                    .removeItemDecoration(activity.dividerItemDecoration)
                activity.itemTouchHelper.attachToRecyclerView(null)
            }
        }

        // This runs after either branch, so the items are laid out by whichever manager was just
        // set.
        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.noteAdapter
    }
}
