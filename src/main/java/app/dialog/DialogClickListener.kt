/*
 * Dialog button listener that runs the optional callback whichever button or dialog fired it.
 */
package app.dialog

import android.content.DialogInterface

class DialogClickListener(private val callback: (() -> Unit)?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback?.let {
            it()
        }
    }
}
