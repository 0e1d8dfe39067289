/*
 * Writes a checkbox change into its Label in place, then passes that Label to the adapter's
 * onLabelChecked, if set.
 */
package app.ui.adapter

import android.widget.CompoundButton
import app.data.Label

class LabelCheckedListener(private val adapter: LabelAdapter, private val label: Label) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        label.isChecked = isChecked
        adapter.onLabelChecked?.invoke(label)
    }

}
