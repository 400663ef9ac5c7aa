package com.telriro.premium.relaunch

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen a relaunch opens; never itself a relaunch target.
 */
class RelaunchActivity : AppCompatActivity()
