/*
 * Holds the views of one note card: title, date, two label chips, an option button and the card
 * itself. The constructor sets the font family's text styles. It also wires clicks to three
 * listener properties, which the owner can set or replace at any time because each click reads its
 * property when it happens. When a listener is null, that click does nothing.
 */
package app.ui.menu.holder

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FontFamily
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.zensavan.cutememo.R

class NoteViewHolder(containerView: View, fontStyle: FontFamily) : RecyclerView.ViewHolder(containerView) {

    var clickListener: ((View) -> Unit)? = null
    var longClickListener: ((View) -> Unit)? = null
    var optionClickListener: ((View) -> Unit)? = null

    val titleTextView: AppCompatTextView = itemView.findViewById(R.id.titleTextView)
    val dateTextView: AppCompatTextView = itemView.findViewById(R.id.dateTextView)
    val firstLabelChip: Chip = itemView.findViewById(R.id.firstLabelChip)
    val otherLabelChip: Chip = itemView.findViewById(R.id.otherLabelChip)
    val optionImageButton: ImageButton = itemView.findViewById(R.id.optionImageButton)
    val cardView: MaterialCardView = itemView.findViewById(R.id.cardView)

    init {
        val titleTextView = itemView.findViewById<AppCompatTextView>(R.id.titleTextView)
        titleTextView.setTextAppearance(fontStyle.subtitle1Style)

        val dateTextView = itemView.findViewById<AppCompatTextView>(R.id.dateTextView)
        dateTextView.setTextAppearance(fontStyle.overlineStyle)

        val firstLabelChip = itemView.findViewById<Chip>(R.id.firstLabelChip)
        firstLabelChip.setTextAppearance(fontStyle.captionStyle)

        val otherLabelChip = itemView.findViewById<Chip>(R.id.otherLabelChip)
        otherLabelChip.setTextAppearance(fontStyle.captionStyle)

        itemView.findViewById<MaterialCardView>(R.id.cardView).setOnClickListener(ItemClickListener(0, this))
        // The handler always returns true. A long press is therefore consumed and never also fires
        // the card's click listener, even when longClickListener is null.
        itemView.findViewById<MaterialCardView>(R.id.cardView).setOnLongClickListener { view ->
            longClickListener?.invoke(view)
            true
        }
        itemView.findViewById<ImageButton>(R.id.optionImageButton).setOnClickListener(ItemClickListener(1, this))
    }

    /**
     * Index 0 routes card clicks to clickListener and index 1 routes option button clicks to
     * optionClickListener.
     */
    private class ItemClickListener(private val index: Int, private val viewHolder: NoteViewHolder) :
        View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> viewHolder.clickListener?.invoke(view)
                1 -> viewHolder.optionClickListener?.invoke(view)
            }
        }
    }
}
