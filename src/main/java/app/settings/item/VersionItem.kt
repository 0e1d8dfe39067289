/*
 * Binds the settings version row from the UpdateState it holds. When up to date, the row shows the
 * version title with the version as subtitle. When a newer version exists, the row shows the
 * availability message, hides the subtitle and shows the notify icon. Setting state redraws the
 * row, and a tap hands the current state to the callback through VersionItemClickListener.
 */
package app.settings.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.FontFamily
import app.model.UpdateState
import com.zensavan.cutememo.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

/**
 * The state is declared in the body, not the constructor, so equals, hashCode and copy ignore it,
 * and a copy starts as UpToDate.
 */
data class VersionItem(
    val fontStyle: FontFamily,
    val onItemClick: ((UpdateState) -> Unit)?
) : Item() {

    // Changing the state redraws the row
    var state: UpdateState = UpdateState.UpToDate
        set(value) {
            field = value
            // notifyChanged asks the list to bind this item again, so the new state reaches the
            // views without rebuilding the list.
            notifyChanged()
        }

    override fun bind(holder: GroupieViewHolder, position: Int) {
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.titleTextView).run {
            val sectionTitle =
                when (state) {
                    is UpdateState.UpToDate -> context.getString(R.string.settings_title_version)
                    is UpdateState.NewerVersionAvailable -> context.getString(R.string.latest_available_message)
                }

            text = sectionTitle
            setTextAppearance(fontStyle.subtitle1Style)
        }

        if (state is UpdateState.NewerVersionAvailable) {
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.notifyImageView).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).run {
                val sectionValue =
                    when (val s = state) {
                        is UpdateState.UpToDate -> s.version
                        is UpdateState.NewerVersionAvailable -> {
                            context.getString(R.string.latest_available_message)
                        }
                    }

                visibility = View.VISIBLE
                text = sectionValue
                setTextAppearance(fontStyle.captionStyle)
            }
            holder.itemView.findViewById<ImageView>(R.id.notifyImageView).visibility = View.GONE
        }

        holder.itemView.setOnClickListener(
            VersionItemClickListener(
                item = this
            )
        )
    }

    override fun getLayout(): Int = R.layout.item_version
}
