/*
 * Rebuilds the activity's list each time the labels change by wrapping every label in a LabelItem
 * inside one new Section. Each item gets the current font style and two LabelClickHandlers whose
 * first arguments are 0 and 1.
 */
package app.label.list

import androidx.lifecycle.Observer
import app.data.Label
import app.label.item.LabelItem
import com.xwray.groupie.Section
import com.zensavan.cutememo.ui.label.list.LabelListActivity
import com.zensavan.cutememo.ui.label.list.LabelClickHandler

class LabelListObserver<T>(private val activity: LabelListActivity) : Observer<T> {
    override fun onChanged(value: T) {
        val labels = value as List<Label>
        // The adapter is cleared first so sections from earlier updates do not pile up; each
        // change yields exactly one section.
        activity.adapter.clear()
        val adapter = activity.adapter
        val section = Section(null, ArrayList())
        section.addAll(labels.map { label ->
            LabelItem(
                label,
                activity.settings.fontStyle,
                LabelClickHandler(0, activity),
                LabelClickHandler(1, activity)
            )
        })
        adapter.add(section)
    }
}
