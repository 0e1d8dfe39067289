/*
 * Forwards a click to the label header's edit callback and ignores the clicked view.
 */
package app.ui.listing.items

import android.view.View

class EditLabelClickListener(val labelHeader: LabelHeaderItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        labelHeader.onEditLabelClick()
    }
}
