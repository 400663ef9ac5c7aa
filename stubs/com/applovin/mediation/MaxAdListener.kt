// Stand-in for AppLovin MAX's ad and listener types, which can't be had here (see
// ads/MaxInterstitialAd.kt and ads/MaxRewardedAd.kt).
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
}

interface MaxError {
    val code: Int
    val message: String
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxReward {
    val label: String
    val amount: Int
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}
