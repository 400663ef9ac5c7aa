package com.telriro.premiumhelper.ads

import android.app.Application
import com.telriro.premiumhelper.configuration.Configuration

/**
 * The ads a caller places itself: native ads for lists.
 */
class AdsApi(application: Application, configuration: Configuration) {
    val nativeAdLoader = NativeAdLoader(application, configuration)
}
