package app.repository

import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException

/**
 * Saves a bitmap as an image and returns its content Uri.
 */
interface BitmapSaver {
    /**
     * @return Uri of saved image
     */
    @Throws(IOException::class)
    fun save(image: Bitmap): Uri

}
