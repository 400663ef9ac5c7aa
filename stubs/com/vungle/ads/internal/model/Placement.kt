// Stand-in for the ad SDK's placement model (not served here): a placement knows its ad type.
package com.vungle.ads.internal.model

class Placement(val adType: String) {
    val isInterstitial: Boolean get() = adType == "interstitial"
    val isAppOpen: Boolean get() = adType == "appopen"
}
