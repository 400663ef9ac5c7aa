// Stand-in for the ad SDK's full-screen ad base class (not served here): an ad for one context
// that says which placements it may be shown in.
package com.vungle.ads

import android.content.Context
import com.vungle.ads.internal.model.Placement

abstract class FullscreenAdInternal(val context: Context) {
    abstract fun isValidAdTypeForPlacement(placement: Placement): Boolean
}
