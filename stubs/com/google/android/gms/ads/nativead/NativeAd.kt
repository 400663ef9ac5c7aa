// Stand-in for the Google Mobile Ads SDK's native ad and its view, which can't be had here (see
// ../AdLoader.kt): an ad is its texts, and its view is a plain frame.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAd(val headline: String, val body: String, val callToAction: String) {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
