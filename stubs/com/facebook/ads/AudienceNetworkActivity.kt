// Stand-in for Meta Audience Network's ad activity (the SDK can't be had here); the premium helper
// only tells it apart from the app's own screens.
package com.facebook.ads

import android.app.Activity

class AudienceNetworkActivity : Activity()
