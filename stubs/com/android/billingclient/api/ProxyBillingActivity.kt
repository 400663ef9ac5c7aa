// Stand-in for Google Play Billing's purchase activity (the billing service can't be had here; see
// billing/PlayBilling.kt); the premium helper only tells it apart from the app's own screens.
package com.android.billingclient.api

import android.app.Activity

class ProxyBillingActivity : Activity()
