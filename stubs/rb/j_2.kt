// Stand-in for the ad SDK's placement model (not served here): a placement knows its ad type.
package rb

class j_2(val adType: String) {
    val isInterstitial: Boolean get() = adType == "interstitial"
    val isAppOpen: Boolean get() = adType == "appopen"
}
