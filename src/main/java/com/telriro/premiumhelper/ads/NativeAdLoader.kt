/*
 * Gives the caller a native ad view it can place at once. load returns a shimmering wrapper
 * straight away; when AdMob delivers an ad, the small layout is filled and added to that wrapper.
 * Each enum has one value, and load reads neither argument.
 */
package com.telriro.premiumhelper.ads

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.databinding.PhNativeAdShimmerWrapperBinding
import com.telriro.premiumhelper.databinding.PhSmallNativeAdLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

enum class NativeAdSize { SMALL }

enum class NativeAdLoadingType { SHIMMER }

/** A native ad in the library's layout. */
class PhNativeAd(val view: View)

class PhNativeAdResult(val nativeAd: PhNativeAd)

/**
 * Loads AdMob native ads (unit "native_ad_unit_id", "native" unless configured) into the small
 * native ad layout. The view comes back at once, shimmering until the ad arrives and shows in it.
 */
class NativeAdLoader(private val application: Application, private val configuration: Configuration) {

    suspend fun load(size: NativeAdSize, loadingType: NativeAdLoadingType): PhNativeAdResult =
        withContext(Dispatchers.Main.immediate) {
            val inflater = LayoutInflater.from(application)
            val wrapper = PhNativeAdShimmerWrapperBinding.inflate(inflater)
            wrapper.nativeAdShimmer.startShimmer()
            // A stored string under this key is used; otherwise the unit is "native".
            val adUnitId = configuration.getValue(configuration, "native_ad_unit_id", "native")
            // This callback runs only when an ad arrives. If the load fails, nothing replaces the
            // shimmer.
            AdLoader.Builder(application, adUnitId).forNativeAd { ad ->
                val adView = PhSmallNativeAdLayoutBinding.inflate(inflater, wrapper.root, false)
                adView.primary.text = ad.headline
                adView.secondary.text = ad.body
                adView.cta.text = ad.callToAction
                // The shimmer is stopped and hidden before the ad view is added, so only the ad
                // stays visible.
                wrapper.nativeAdShimmer.stopShimmer()
                wrapper.nativeAdShimmer.visibility = View.GONE
                wrapper.root.addView(adView.root)
            }.build().loadAd(AdRequest.Builder().build())
            // Returned before the ad loads; the ad appears in this same view later.
            PhNativeAdResult(PhNativeAd(wrapper.root))
        }
}
