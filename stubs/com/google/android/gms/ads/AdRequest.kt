// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), which no package registry here
// serves: no network; a loaded AdView shows a plain "Ad" placeholder.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
