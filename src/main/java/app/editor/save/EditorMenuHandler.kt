/*
 * Handles a chosen export menu item for the editor screen, invoked as a function with that item.
 * Copy puts the editor's current text on the clipboard as plain text. Restore asks for
 * confirmation in a themed dialog whose positive button runs SaveNoteAction through
 * DialogClickListener. Save as picture saves at once when storage write permission is granted and
 * otherwise requests it. All views, settings and the permission launcher are read from the
 * activity it holds, so it must only be invoked while that activity is alive.
 */
package app.editor.save

import android.Manifest
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.dialog.DialogClickListener
import app.data.resolveThemeAttrColor
import app.data.showMessage
import app.ui.menu.ExportMenuItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.zensavan.cutememo.R
import com.zensavan.cutememo.ui.note.editor.EditorActivity

class EditorMenuHandler(private val activity: EditorActivity) : (ExportMenuItem) -> Unit {

    override fun invoke(menu: ExportMenuItem) {
        when (menu) {
            ExportMenuItem.COPY -> {
                // The text is read from the editor view at click time, so it includes edits that
                // have not been saved yet.
                val string = activity.findViewById<AppCompatEditText>(R.id.editorEditText)
                    .text
                    .toString()
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(
                        ClipData(
                            ClipDescription("text_data", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)),
                            ClipData.Item(string)
                        )
                    )
                // Uses the font style from the user's settings, as the other messages in this
                // handler do.
                activity.showMessage(R.string.message_copied, activity.settings.fontStyle)
            }
            ExportMenuItem.RESTORE -> {
                activity.apply {
                    // Read once before building the dialog, so both buttons and the message are
                    // styled with the same font style.
                    val fontFamily = settings.fontStyle
                    val builder = MaterialAlertDialogBuilder(this)
                    // Tint the dialog background with the theme's background color
                    (builder.background as? MaterialShapeDrawable)?.let { drawable ->
                        drawable.fillColor = ColorStateList.valueOf(
                            resolveThemeAttrColor(this, null, android.R.attr.colorBackground)
                        )
                        // The tinted drawable is set back on the builder so the dialog created
                        // below uses it.
                        builder.background = drawable
                    }
                    builder
                        .setMessage(getString(R.string.dialog_message_restore_text))
                        .setPositiveButton(
                            R.string.positive_button_restore,
                            DialogClickListener(SaveNoteAction(this))
                        )
                        .setNegativeButton(R.string.negative_button_restore, null)
                        .create()
                        .apply {
                            // show() must come first: the dialog's buttons and message view only
                            // exist once it is shown, which is also why the lookups below use
                            // null-safe calls.
                            show()
                            getButton(DialogInterface.BUTTON_POSITIVE)
                                ?.setTextAppearance(fontFamily.buttonStyle)
                            getButton(DialogInterface.BUTTON_NEGATIVE)
                                ?.setTextAppearance(fontFamily.buttonStyle)
                            // android.R.id.message is the framework id of the alert dialog's
                            // message TextView.
                            findViewById<TextView>(android.R.id.message)
                                ?.setTextAppearance(fontFamily.body1Style)
                        }
                }
            }
            ExportMenuItem.SAVE_AS_PICTURE -> {
                // If the permission is already granted the note is saved immediately; otherwise
                // the launcher asks for it, and what happens after the answer is decided by the
                // launcher's callback in the activity.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    activity.saveNote()
                } else {
                    activity.storagePermissionLauncher.launch(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }
}
