/*
 * Launches the app outside a real test and records what the first screen shows. The intent is
 * chosen from the share.text system property, resolved to an activity through the package manager
 * and driven through setup(); the main looper is then idled so that loads have run. After that the
 * visible texts are printed, the decor view is laid out at a usable size and drawn into an ARGB
 * bitmap, and the result is written as a PNG.
 */
package com.zensavan.cutememo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command (`mvn test -Dtest=StartApp`). Starts the app as Android
 * does (the Application, then the manifest's launcher activity, or the share target when
 * -Dshare.text is given), prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val shared = System.getProperty("share.text")
        // With no property set, the launcher intent is used; otherwise an ACTION_SEND text/plain
        // intent is limited to this package, so it resolves to the app's own share target.
        val intent = if (shared == null) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        } else {
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared)
                .setPackage(context.packageName)
        }
        // The !! fails the run when no activity in the package matches the intent.
        val target = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(target) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen: ${activityClass.simpleName}")
        printTexts(root)
        // A window that Robolectric left at size zero is forced to at least 320x480, for example
        // width 0 becomes 320; a larger size is kept as it is, exactly.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(320), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(480), View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // createBitmap needs a positive width and height, which the coerced measure above
        // guarantees.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screen.png property overrides the output path; the default path is relative to the
        // working directory.
        val file = File(System.getProperty("screen.png", "target/screen.png"))
        // use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    /**
     * An invisible or gone view is skipped together with its whole subtree, and blank texts are
     * left out, so only what a user could read is printed.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
