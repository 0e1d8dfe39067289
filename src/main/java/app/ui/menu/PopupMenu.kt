/*
 * Builds a dropdown popup that lists menu items in a vertical RecyclerView and reports which one
 * was picked. The constructor inflates the layout, gives the window an elevated background with
 * rounded corners and wires MenuAdapter clicks, and show() then drops the popup below an anchor
 * view. A click first dismisses the window and then passes the item to itemClickListener, so the
 * listener can be set at any time before the click.
 */
package app.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.FontFamily
import app.ui.adapter.MenuAdapter
import com.google.android.material.shape.MaterialShapeDrawable
import com.zensavan.cutememo.R

class PopupMenu<T : PopupMenuItem>(context: Context, menuItemList: List<T>, fontStyle: FontFamily) {

    private val window: PopupWindow
    private val adapter: MenuAdapter<T>
    /**
     * Null by default, in which case a click only dismisses the popup.
     */
    var itemClickListener: ((T) -> Unit)? = null

    init {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_editor, null)
        window = PopupWindow(context)
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.contentView = popupView
        // Touching outside closes the popup, and being focusable lets it take key input while
        // open.
        window.isOutsideTouchable = true
        window.isFocusable = true

        window.elevation = context.resources.getDimension(R.dimen.popup_window_elevation)
        val elevationDp = context.resources.getDimension(R.dimen.popup_window_elevation)
        val cornerSizePx = context.resources.getDimension(R.dimen.popup_window_corner)
        // Reuses the elevation dimension so the background's overlay colour matches the window
        // elevation.
        val drawable = MaterialShapeDrawable.createWithElevationOverlay(context, elevationDp)
        // Rounds the corners of the popup background
        drawable.shapeAppearanceModel = drawable.shapeAppearanceModel.withCornerSize(cornerSizePx)
        drawable.invalidateSelf()
        window.setBackgroundDrawable(drawable)

        adapter = MenuAdapter(menuItemList, fontStyle)
        adapter.onItemClick = { menuItem ->
            window.dismiss()
            itemClickListener?.invoke(menuItem)
        }
        val menuItemRecyclerView = popupView.findViewById<RecyclerView>(R.id.popupItemRecyclerView)
        menuItemRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        menuItemRecyclerView.setHasFixedSize(true)
        menuItemRecyclerView.adapter = adapter
    }

    fun show(anchor: View) {
        window.showAsDropDown(anchor)
    }
}
