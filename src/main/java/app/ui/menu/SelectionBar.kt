/*
 * Controls a bottom sheet that shows how many items are selected, with a close button and one
 * action button. The sheet starts hidden. show() and hide() set the shown flag, move the sheet and
 * notify stateListener directly. The sheet callback also updates the flag, but only when the flag
 * disagrees with the new state. As a result, a change already reported by show() or hide() is not
 * reported a second time when the sheet settles.
 */
package app.ui.menu

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.model.FontFamily
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zensavan.cutememo.R

class SelectionBar(view: View, fontStyle: FontFamily) {

    enum class SheetState {
        HIDE,
        SHOWN
    }

    private val countText = view.findViewById<TextView>(R.id.selected_count_text)
    val actionButton = view.findViewById<ImageButton>(R.id.multi_select_action_button)
    private val behavior = BottomSheetBehavior.from(view)

    /**
     * Written by show(), hide() and the sheet callback, while isShown exposes it read-only.
     */
    @JvmField var shown: Boolean = false
    val isShown: Boolean get() = shown
    var stateListener: ((SheetState) -> Unit)? = null
    var actionListener: ((View) -> Unit)? = null

    init {
        countText.setTextAppearance(fontStyle.headline6Style)
        view.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(ClickListener(0, this))
        actionButton.setOnClickListener(ClickListener(1, this))

        // Dragging is off, so the user cannot swipe the sheet away and it changes through show()
        // and hide().
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Keeps the shown flag in sync with the sheet and reports changes to the listener
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (shown) {
                            shown = false

                            stateListener?.invoke(SheetState.HIDE)
                        }
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (!shown) {
                            shown = true

                            stateListener?.invoke(SheetState.SHOWN)
                        }
                    }
                }
            }
        }
        behavior.addBottomSheetCallback(callback)
    }

    fun hide() {
        shown = false

        // The state is set before the listener is told, so the listener runs while the sheet is
        // already moving to hidden.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        stateListener?.invoke(SheetState.HIDE)
    }

    fun setSelectedCount(count: Int) {
        val format = countText.context.getString(R.string.selected_item_format)
        val text = String.format(format, count)
        countText.text = text
    }

    fun show() {
        shown = true

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        stateListener?.invoke(SheetState.SHOWN)
    }

    /**
     * Index 0 hides the bar and index 1 forwards the clicked view to actionListener, while any
     * other index does nothing.
     */
    private class ClickListener(private val index: Int, private val bar: SelectionBar) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> bar.hide()
                1 -> {
                    bar.actionListener?.invoke(view)
                }
            }
        }
    }
}
