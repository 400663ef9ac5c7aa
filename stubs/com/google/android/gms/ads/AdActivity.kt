// Stand-in for the Google Mobile Ads SDK's full-screen ad activity (the SDK can't be had here); the
// premium helper only tells it apart from the app's own screens.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
