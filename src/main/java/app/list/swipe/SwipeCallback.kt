/*
 * Handles left swipes on note rows. The row's foreground follows the finger, and a finished swipe
 * reports the position to onSwipedListener, except for favorite notes or while the adapter has a
 * selection. Drags are refused.
 */
package app.list.swipe

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.NoteAdapter
import app.ui.menu.holder.BackgroundViewHolder

class SwipeCallback(
    private val adapter: NoteAdapter,
    private val onSwipedListener: (Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val layoutPos = viewHolder.adapterPosition

        if (layoutPos == RecyclerView.NO_POSITION) {
            return
        }

        val isFavoriteItem = adapter.notes[layoutPos].isFavorite

        // Only the foreground layout moves and the default drawing is skipped, so the background
        // stays in place beneath it. The holder must be a BackgroundViewHolder for the cast to
        // succeed.
        if (!isFavoriteItem && !adapter.hasSelection()) {
            viewHolder as BackgroundViewHolder
            viewHolder.foregroundLayout.translationX = dX
        }

    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val layoutPos = viewHolder.adapterPosition
        // A row that is being removed or rebound has no position, so there is no note to act on.
        if (layoutPos == RecyclerView.NO_POSITION) {
            return
        }

        val isFavoriteItem = adapter.notes[layoutPos].isFavorite

        if (!isFavoriteItem && !adapter.hasSelection()) {
            onSwipedListener(layoutPos)
        } else {
            // Favorites and selections are not swiped away; redraw to undo the swipe
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Returning false refuses every move, and the callback is built with no drag directions, so
     * rows are never reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean =
        false

}
