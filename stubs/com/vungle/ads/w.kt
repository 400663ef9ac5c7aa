// Stand-in for the ad SDK's full-screen ad base class (not served here): an ad for one context
// that says which placements it may be shown in.
package com.vungle.ads

import android.content.Context
import rb.j_2

abstract class w(val context: Context) {
    abstract fun isValidAdTypeForPlacement(placement: j_2): Boolean
}
