/*
 * Narrows the full-screen ad base class to placements marked interstitial or app-open.
 */
package com.vungle.ads

import android.content.Context
import com.vungle.ads.internal.model.Placement

public class InterstitialAdInternal public constructor(context: Context) : FullscreenAdInternal(context) {
  /**
   * Only interstitial or app-open placements are accepted.
   */
  override fun isValidAdTypeForPlacement(placement: Placement): Boolean {
    // A placement with both flags false fails this check.
    return placement.isInterstitial || placement.isAppOpen
  }
}
