// Stand-in for AppLovin's full-screen ad activity (the SDK can't be had here); the premium helper
// only tells it apart from the app's own screens.
package com.applovin.adview

import android.app.Activity

class AppLovinFullscreenActivity : Activity()
