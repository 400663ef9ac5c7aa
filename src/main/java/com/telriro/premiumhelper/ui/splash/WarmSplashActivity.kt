package com.telriro.premiumhelper.ui.splash

import androidx.appcompat.app.AppCompatActivity

/**
 * The splash screen of a warm start; never a relaunch target.
 */
class WarmSplashActivity : AppCompatActivity()
