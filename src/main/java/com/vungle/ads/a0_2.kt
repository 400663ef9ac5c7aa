package com.vungle.ads

import android.content.Context
import rb.j_2

public class a0_2 public constructor(context: Context) : w(context) {
  /**
   * Only interstitial or app-open placements are accepted.
   */
  override fun isValidAdTypeForPlacement(placement: j_2): Boolean {
    return placement.isInterstitial || placement.isAppOpen
  }
}
