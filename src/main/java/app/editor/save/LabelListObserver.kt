/*
 * Pushes each new label list into the activity's label adapter and redraws the whole list.
 */
package app.editor.save

import androidx.lifecycle.Observer
import app.data.Label
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class LabelListObserver(private val activity: EditorActivity) : Observer<List<Label>> {

    override fun onChanged(labels: List<Label>) {
        val labelAdapter = activity.labelAdapter
        labelAdapter.labels = labels
        // Redraws the whole list, because no per-item change information is worked out.
        labelAdapter.notifyDataSetChanged()
    }

}
