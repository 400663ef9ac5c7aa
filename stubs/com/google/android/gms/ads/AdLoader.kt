// Stand-in for the Google Mobile Ads SDK's native ad loader, whose ad server can't be had here:
// loadAd answers with a plain native ad on the main thread, as the SDK's callbacks come.
package com.google.android.gms.ads

import adsdk.PlainAd
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adUnitId: String, private val listener: NativeAd.OnNativeAdLoadedListener) {

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }

        fun build() = AdLoader(adUnitId, checkNotNull(listener))
    }

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            listener.onNativeAdLoaded(NativeAd(PlainAd.name(adUnitId), "A plain native ad", "Open"))
        }
    }
}
