/*
 * Turns a view into a shareable image. It draws the view onto a bitmap, saves the bitmap through
 * the view model's bitmapSaver and emits the returned Uri to the Single subscriber.
 */
package app.editor.save

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class BitmapShareSource(
    private val viewModel: NoteEditorViewModel,
    private val view: View
) : SingleOnSubscribe<Uri> {

    override fun subscribe(emitter: SingleEmitter<Uri>) {
        // The bitmap takes the view's current size, so the view must be laid out: createBitmap
        // rejects a width or height of zero.
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val uri = viewModel.bitmapSaver.save(bitmap)
        emitter.onSuccess(uri)
    }

}
