/*
 * Binds notes either as list rows with a swipe background or as grid cards, depending on layout
 * when each holder is created. A selection mode is driven by each Note's selected flag. A long
 * click toggles selection. While any note is selected, a plain click also toggles selection
 * instead of opening the note, and the option button is ignored. Each toggle reports the selected
 * count through onSelectionChanged. Notes are changed in place. Assigning notes or layout calls no
 * notify method, so the caller must refresh the RecyclerView.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.Note
import app.data.formatNoteDate
import app.model.FontFamily
import app.model.ViewMode
import app.ui.menu.holder.BackgroundViewHolder
import app.ui.menu.holder.NoteViewHolder
import com.zensavan.cutememo.R
import kotlinx.android.synthetic.main.grid_note_item.*

class NoteAdapter(private val fontStyle: FontFamily) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var notes: List<Note> = emptyList()
    // Only onCreateViewHolder reads this, so a change affects only holders created afterwards.
    // getItemViewType is not overridden, so every row shares one view type.
    var layout: ViewMode = ViewMode.List

    // Receives the adapter position that was captured when the row was bound.
    var onPositionClick: ((Int) -> Unit)? = null
    var onItemClick: ((View, Note) -> Unit)? = null
    // Receives the number of selected notes after each toggle.
    var onSelectionChanged: ((Int) -> Unit)? = null

    init {
        // Stable ids come from note.id, so rows follow notes rather than positions.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (layout) {
            ViewMode.List -> {
                val containerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.holder_note, parent, false)
                BackgroundViewHolder(containerView, fontStyle)
            }
            ViewMode.Grid -> {
                val containerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_note_item, parent, false)
                NoteViewHolder(containerView, fontStyle)
            }
        }
    }


    override fun getItemCount(): Int = notes.size

    override fun getItemId(position: Int): Long = notes[position].id


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        /** Skip positions outside the current list */
        if (position >= notes.size) return

        val note = notes[position]

        /** Unique transition name based on data, NOT position */
        holder.itemView.transitionName = "shared_element_container_${note.id}"

        if (holder is BackgroundViewHolder) {
            val context = holder.itemView.context

            // The text layout is precomputed on a background executor, the library default because
            // the executor is null. The view applies the result before it measures.
            holder.titleTextView.setTextFuture(PrecomputedTextCompat.getTextFuture(note.title, TextViewCompat.getTextMetricsParams(holder.titleTextView), null))

            holder.dateTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    note.formatNoteDate(context),
                    TextViewCompat.getTextMetricsParams(holder.dateTextView),
                    null
                )
            )

            // Favorite is checked before trash, so a note that is both shows the filled star.
            if (note.isFavorite) {
                holder.optionButton.setImageResource(R.drawable.ic_star_true)
            } else if (note.isInTrash) {
                holder.optionButton.setImageResource(R.drawable.ic_trash_red)
            } else {
                holder.optionButton.setImageResource(R.drawable.ic_star_false)
            }

            // Trashed notes reveal a restore background behind the swipe. All other notes reveal a
            // delete background.
            if (note.isInTrash) {
                holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.memo_restore_background))
                holder.backgroundImage.setImageResource(R.drawable.ic_restore)
            } else {
                holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.memo_delete_background))
                holder.backgroundImage.setImageResource(R.drawable.ic_trash)
            }

            holder.foregroundLayout.isChecked = note.selected
            // Resets any swipe offset left on a recycled row, so it does not appear half-swiped.
            holder.foregroundLayout.translationX = 0f

            // In selection mode a tap toggles this note. Otherwise the tap opens it through
            // onItemClick, passing the whole row view for the shared-element transition.
            holder.foregroundLayout.setOnClickListener {
                if (hasSelection()) toggleSelection(position)
                else onItemClick?.invoke(holder.itemView, note)
            }

            holder.foregroundLayout.setOnLongClickListener {
                toggleSelection(position)
                // Returning true consumes the long click, so no ordinary click follows it.
                true
            }

            holder.optionButton.setOnClickListener {
                if (hasSelection()) return@setOnClickListener
                onPositionClick?.invoke(position)
                // After the callback runs, the row is rebound so the star or trash icon shows any
                // change made to the note.
                notifyItemChanged(position)
            }
        } else if (holder is NoteViewHolder) {
            holder.titleTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    note.title,
                    TextViewCompat.getTextMetricsParams(holder.titleTextView),
                    null
                )
            )

            holder.dateTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    note.formatNoteDate(holder.itemView.context),
                    TextViewCompat.getTextMetricsParams(holder.dateTextView),
                    null
                )
            )

            if (note.isFavorite) {
                holder.optionImageButton.setImageResource(R.drawable.ic_star_true)
            } else if (note.isInTrash) {
                holder.optionImageButton.setImageResource(R.drawable.ic_trash_red)
            } else {
                holder.optionImageButton.setImageResource(R.drawable.ic_star_false)
            }

            // Shows the first label as a chip, or hides the chip when the note has no labels.
            note.labels.firstOrNull()?.let {
                holder.firstLabelChip.setVisibility(View.VISIBLE)
                holder.firstLabelChip.setText(it)
            } ?: run { holder.firstLabelChip.setVisibility(View.GONE) }

            // For example, 3 labels show the first label plus "+2". With 0 or 1 labels the chip is
            // hidden, although its text is still set.
            holder.otherLabelChip.setVisibility(if (note.labels.size >= 2) View.VISIBLE else View.GONE)
            // note.labels.size - 1 will prevent counting the first label
            holder.otherLabelChip.setText("+${note.labels.size - 1}")

            holder.cardView.setChecked(note.selected)

            // The grid holder calls these lambdas. They follow the same rules as the list row's
            // listeners above.
            holder.clickListener = {
                if (hasSelection()) toggleSelection(position)
                else onItemClick?.invoke(holder.itemView, note)
            }

            holder.longClickListener = {
                toggleSelection(position)
            }

            holder.optionClickListener = {
                if (!hasSelection()) {
                    onPositionClick?.invoke(position)
                    notifyItemChanged(position)
                }
            }
        }
    }


    // function to toggle the notes selection
    private fun toggleSelection(position: Int) {
        // Favorite notes cannot be selected, so toggling one does nothing. Otherwise the count is
        // reported and the row is rebound to show its checked state.
        val note = notes[position]
        if (!note.isFavorite) {
            note.selected = !note.selected
            notifyChange()
            notifyItemChanged(position)
        }
    }

    // function to clear all selection
    fun clearSelection() {
        // The filter only lists which notes to clear. The flags are reset in place, every row is
        // rebound, and onSelectionChanged is not called.
        notes.filter { it.selected }
            .also { selected -> selected.forEach { it.selected = false } }
        notifyDataSetChanged()
    }

    // true when at least one note is selected
    fun hasSelection() = notes.any { it.selected }

    // function to notify the selection change
    private fun notifyChange() {
        // The count is computed only when a listener is set.
        if (onSelectionChanged != null) {
            val totalChecked = notes.count { it.selected }

            onSelectionChanged?.invoke(totalChecked)
        }
    }

    fun updateNote(note: Note) {
        // The row is found by id rather than by object, so passing a fresh copy of a note
        // refreshes the row with the same id.
        val position: Int = notes.indexOfFirst { it.id == note.id }
        notifyItemChanged(position)
    }

}
