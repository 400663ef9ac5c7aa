/*
 * Shows the secret settings screen. It has a button that toggles the debug overlay through
 * PremiumHelper's debug overlay manager, and a content area holding LogsFragment.
 */
package com.telriro.premiumhelper.ui.settings.secret

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.ui.settings.secret.fragments.LogsFragment

/**
 * The secret settings, open where Testy can be used: the debug overlay's switch and the log files.
 */
class PhSecretSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ph_activity_secret_settings)
        findViewById<View>(R.id.ph_debug_overlay_button).setOnClickListener {
            PremiumHelper.getInstance().debugOverlayManager.toggleOverlayVisibility()
        }
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // LogsFragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.ph_secret_settings_content, LogsFragment()).commit()
        }
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent, carrying no extras.
         */
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, PhSecretSettingsActivity::class.java))
        }
    }
}
