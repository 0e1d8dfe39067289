// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), which no package registry here
// serves: no network; a loaded AdView shows a plain "Ad" placeholder.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/** Shows "Ad" on grey, banner high, once loaded; pause/resume/destroy are kept as its state. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var isLoaded = false
        private set
    var isPaused = false
        private set
    var isDestroyed = false
        private set

    /**
     * Loads at once, with no network and no ad size or unit id check; the SDK loads asynchronously
     * and throws when those are unset.
     */
    fun loadAd(request: AdRequest) {
        if (isDestroyed) return
        isLoaded = true
        text = "Ad"
        gravity = Gravity.CENTER
        minHeight = (50 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun destroy() {
        isDestroyed = true
        isLoaded = false
        text = null
        background = null
    }
}
