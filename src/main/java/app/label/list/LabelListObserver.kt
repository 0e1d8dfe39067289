package app.label.list

import LabelClickHandler
import androidx.lifecycle.Observer
import app.data.Label
import app.label.item.LabelItem
import com.zensavan.cutememo.ui.label.list.LabelListActivity

/**
 * Rebuilds the whole list on each emission, with one LabelItem per label in the current theme.
 */
class LabelListObserver<T>(private val activity: LabelListActivity) : Observer<T> {
    override fun onChanged(value: T) {
        // The value must be a List; any other type throws here.
        val labels = value as List<Label>
        activity.adapter.q()
        val adapter = activity.adapter
        val section = c.d.a.i_2(null, ArrayList())
        section.j(labels.map { label ->
            LabelItem(
                label,
                activity.getSettings().getTheme(),
                LabelClickHandler(0, activity),
                LabelClickHandler(1, activity)
            )
        })
        adapter.o(section)
    }
}
