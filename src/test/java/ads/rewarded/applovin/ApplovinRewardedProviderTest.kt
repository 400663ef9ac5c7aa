/*
 * Runs ApplovinRewardedProvider under Robolectric on a MainActivity through one rewarded cycle:
 * load, show, dismiss and reward, then a show attempt with an ad that is not ready. A loading
 * callback and a Recorder collect events in order. The test checks them after idling the main
 * looper, since the provider's work is posted there.
 */
package ads.rewarded.applovin

import ads.AdError
import ads.base.Reward
import ads.fullscreen.AdLoadingCallback
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.ads.MaxRewardedAd
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.RateAdsConsentTest.Recorder
import obvevio.apps.calculatoractions.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ApplovinRewardedProviderTest {

    @Test
    fun rewardedAdLoadsShowsAndRewardsAndSdkErrorsAreMapped() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val provider = ApplovinRewardedProvider(PremiumHelper.getInstance().phScope)
        val rewards = mutableListOf<Reward>()
        // Every reward the provider grants is collected, so the later check also proves that
        // exactly one was given.
        provider.rewardListener = { rewards += it }
        val loading = mutableListOf<String>()
        val callback = Recorder()
        provider.showFullscreenAd(activity, "rewarded", object : AdLoadingCallback {
            override fun onLoadStarted() { loading += "started" }
            override fun onAdLoaded() { loading += "loaded" }
            override fun onLoadingFinished(success: Boolean) { loading += "finished $success" }
        }, callback)
        // Runs the posted load and show, after which the loading steps and the start and
        // impression events must already be recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("started", "loaded", "finished true"), loading)
        assertEquals(listOf("start", "impression"), callback.events)
        val ad = ShadowDialog.getLatestDialog()
        // The shown ad is the latest dialog, and its content view's first child is a TextView
        // naming the placement.
        assertEquals("Ad: rewarded", (ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)

        // Dismissing the ad is what grants the reward and reports closed; after that the provider
        // no longer holds a loaded ad.
        ad.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Reward("reward", 1)), rewards)
        assertEquals("closed", callback.events.last())
        assertFalse(provider.isLoaded())

        provider.showFullscreenAd(activity, MaxRewardedAd.getInstance("rewarded"), callback)
        // The error is checked without idling, so it must be reported during the call, and
        // single() requires that exactly one error arrived.
        assertEquals("AppLovin error -24: Ad not ready", (callback.errors.single() as AdError.Generic).description)
    }
}
