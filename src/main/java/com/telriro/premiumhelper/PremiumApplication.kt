package com.telriro.premiumhelper

import android.app.Application

/**
 * The app's Application: sets up PremiumHelper before the first screen.
 */
open class PremiumApplication(private val isDebugMode: Boolean) : Application() {

    override fun onCreate() {
        super.onCreate()
        PremiumHelper.initialize(this, isDebugMode)
    }
}
