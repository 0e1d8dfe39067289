/*
 * Lists a fixed set of popup menu items, with each row showing the item's icon and title resources
 * in a MenuViewHolder styled with the font's subtitle1 style. A click on a row is passed through
 * MenuItemClickListener to onItemClick along with that row's item.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.FontFamily
import app.ui.menu.PopupMenuItem
import app.ui.menu.holder.MenuViewHolder
import com.zensavan.cutememo.R
import kotlinx.android.synthetic.main.holder_popup.*

/**
 * The adapter class for popup menu items
 */
class MenuAdapter<T : PopupMenuItem>(private val menuItem: List<T>, private val fontStyle: FontFamily) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // When this is null, clicks do nothing. It is read at click time, so it can be set after the
    // rows are bound.
    var onItemClick: ((T) -> Unit)? = null


    override fun getItemCount(): Int = menuItem.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MenuViewHolder

        val item = menuItem[position]

        with(holder) {
            menuIconImageView.setImageResource(item.getIconRes())
            menuTitleTextView.setText(item.getTitleRes())

            itemView.setOnClickListener(MenuItemClickListener(this@MenuAdapter, item))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val containerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_popup, parent, false)
        return MenuViewHolder(containerView, fontStyle.subtitle1Style)
    }


}
