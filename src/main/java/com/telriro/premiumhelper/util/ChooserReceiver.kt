package com.telriro.premiumhelper.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import com.telriro.premiumhelper.PremiumHelper

/**
 * Told by the system chooser which app the user picked; the choice goes to analytics.
 */
class ChooserReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chosen = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java) ?: return
        PremiumHelper.getInstance().analytics.sendEvent("chooser_target_selected", bundleOf("package" to chosen.packageName))
    }
}
