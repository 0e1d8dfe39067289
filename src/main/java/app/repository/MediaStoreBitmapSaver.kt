/*
 * Compresses a bitmap to JPEG at quality 70, registers it in the shared external image collection
 * and returns the content Uri of the new entry. save picks a timestamped name, and saveImage fills
 * in the metadata both paths use before branching on API level. From Android Q it inserts a
 * pending row under a Pictures subfolder, streams the JPEG to that row's Uri and then clears the
 * pending flag. On older versions it writes a file into a folder under the external storage root
 * and inserts a row pointing at that file. Either way the passed bitmap is recycled, so callers
 * must not draw or reuse it afterwards.
 */
package app.repository

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MediaStoreBitmapSaver(
    private val context: Context
) : BitmapSaver {

    /**
     * The name is "screenshot_" plus epoch milliseconds, for example screenshot_1700000000000,
     * which becomes the display name screenshot_1700000000000.jpg.
     */
    @Throws(IOException::class)
    override fun save(image: Bitmap): Uri = saveImage(image, "screenshot_" + System.currentTimeMillis())

    private fun saveImage(image: Bitmap, filename: String): Uri = ContentValues()
        .also { values ->
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "$filename.jpg")
            values.put(MediaStore.Images.Media.TITLE, filename)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is in seconds, so the milliseconds are divided by 1000; 1700000000123 ms
            // is stored as 1700000000.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        }.let { values ->
            when {
                Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT -> {
                    values.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/CuteNotepad"
                    )
                    // The pending flag keeps the row hidden from other apps while its bytes are
                    // still being written.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1)
                    context.contentResolver.let { contentResolver ->
                        ((contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        ) ?: throw Exception("Failed insert media")).also { uri ->
                            contentResolver.openOutputStream(uri).use { os ->
                                image.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    70,
                                    os
                                )
                            }
                            image.recycle()
                            // The same values, now with pending set to 0, are written back so the
                            // finished image becomes visible.
                            values.put(MediaStore.Images.Media.IS_PENDING, 0)
                            contentResolver.update(uri, values, null, null)
                        })
                    }
                }
                else -> String.format(
                    "%s/CuteNotepad",
                    Environment.getExternalStorageDirectory().path
                )
                    .let { path: String -> File(path) }
                    .also { file: File ->
                        if (!file.exists() && !file.mkdir()) {
                            // mkdir creates only the final folder, not any parents, so a false
                            // result with no existing folder ends the save here.
                            throw Exception("Can't create dir")
                        }
                    }
                    .let { dir -> "${dir.absolutePath}/screenshot_${System.currentTimeMillis()}.jpg" }
                    .let { path -> File(path) }
                    .also { file: File ->
                        FileOutputStream(file).use { os ->
                            image.compress(
                                Bitmap.CompressFormat.JPEG,
                                70,
                                os
                            )
                        }
                        image.recycle()
                    }
                    .let { file ->
                        values.apply {
                            // Before Q the media row finds the image by this absolute file path
                            // rather than by a relative path.
                            put(MediaStore.Images.Media.DATA, file.path)
                        }
                    }
                    .let { mediaValues: ContentValues ->
                        context.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            mediaValues
                        ) ?: throw Exception("Failed insert media")
                    }
            }
        }

}
