/*
 * Shows a checkable list of labels, one row per Label, with titles in the FontFamily's subtitle1
 * style. Clicking a row or its checkbox writes the new state into that Label and reports it
 * through onLabelChecked by way of LabelCheckedListener.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.Label
import app.model.FontFamily
import com.zensavan.cutememo.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.holder_label.*
import kotlinx.android.synthetic.main.holder_label.view.*

class LabelAdapter(private val fontStyle: FontFamily,) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Assigning this list does not notify the RecyclerView by itself. Ids should be unique because
    // getItemId returns them as stable ids.
    var labels: List<Label> = emptyList()

    var onLabelChecked: ((label: Label) -> Unit)? = null

    init {
        // Stable ids let the RecyclerView match rows to labels across data changes.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = labels.size

    override fun getItemId(position: Int): Long = labels[position].id


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast always succeeds because onCreateViewHolder only creates LabelViewHolder.
        holder as LabelViewHolder
        val label = labels[position]

        with(holder) {
            titleTextView.setTextAppearance(fontStyle.subtitle1Style)
            titleTextView.text = label.title
            // The previous row's listener is cleared first, so setting isChecked can't bind or
            // unbind that row's label.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = label.isChecked

            // A row click flips the checkbox, which fires the listener set below, so both kinds of
            // click take the same path.
            itemView.setOnClickListener(LabelRowClickListener(this))

            // This is attached after isChecked is set, so binding the initial state never fires
            // onLabelChecked.
            itemView.checkbox.setOnCheckedChangeListener(
                LabelCheckedListener(this@LabelAdapter, label)
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val containerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_label, parent, false)
        return LabelViewHolder(containerView, fontStyle)
    }


    class LabelViewHolder(override val containerView: View, fontStyle: FontFamily) : RecyclerView.ViewHolder(containerView), LayoutContainer

}
