/*
 * Holds the views of one list row: a foreground card with an option button sits over a background
 * layer with an image, plus title and date text. The constructor looks each view up once and
 * applies the font family's subtitle and overline styles to the title and date.
 */
package app.ui.menu.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FontFamily
import com.google.android.material.card.MaterialCardView
import com.zensavan.cutememo.R

class BackgroundViewHolder(containerView: View, fontStyle: FontFamily) : RecyclerView.ViewHolder(containerView) {

    var foregroundLayout: MaterialCardView = itemView.findViewById(R.id.foreground_layout)
    var optionButton: ImageButton = itemView.findViewById(R.id.option_image_button)

    val backgroundLayout: FrameLayout = itemView.findViewById(R.id.background_layout)
    val backgroundImage: ImageView = itemView.findViewById(R.id.background_image)
    val titleTextView: AppCompatTextView = itemView.findViewById(R.id.titleTextView)
    val dateTextView: AppCompatTextView = itemView.findViewById(R.id.dateTextView)

    /**
     * These lookups return the same views that titleTextView and dateTextView already hold.
     */
    init {
        itemView.findViewById<AppCompatTextView>(R.id.titleTextView).setTextAppearance(fontStyle.subtitle1Style)
        itemView.findViewById<AppCompatTextView>(R.id.dateTextView).setTextAppearance(fontStyle.overlineStyle)
    }
}
