/*
 * Links the bottom sheet to the editor screen. Sliding sets the progress of the header
 * MotionLayout. State changes hide the editor text while the sheet is expanded, and make the sheet
 * hideable in every state except collapsed.
 */
package app.editor.save

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class SheetCallback(private val activity: EditorActivity) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Keep the header animation progress within 0..1
        var resultOffsetValue = slideOffset
        // slideOffset can fall below 0 when the sheet moves under its collapsed height, so -0.4
        // becomes 0.
        if (resultOffsetValue >= 1.0) resultOffsetValue = 1f
        else if (resultOffsetValue <= 0) resultOffsetValue = 0f
        val motionLayout = activity.findViewById<MotionLayout>(R.id.sheetHeaderLayout)
        motionLayout.progress = resultOffsetValue
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val editorEditText = activity.findViewById<AppCompatEditText>(R.id.editorEditText)
        editorEditText.visibility = if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        val sheetBehavior = EditorActivity.requireBottomSheetBehavior(activity)
        // In the collapsed state the sheet cannot be swiped away to hidden.
        sheetBehavior.isHideable = newState != BottomSheetBehavior.STATE_COLLAPSED
    }

}
