// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), which no package registry here
// serves: no network; a loaded AdView shows a plain "Ad" placeholder.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "stand-in initialised; ads are placeholders")
    }
}
