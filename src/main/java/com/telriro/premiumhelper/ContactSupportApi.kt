/*
 * Opens the user's mail app on a mailto address, by default the configured support address. Once
 * the mail app has opened, it marks the next app start as ignored.
 */
package com.telriro.premiumhelper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.telriro.premiumhelper.configuration.Configuration
import timber.log.Timber

class ContactSupportApi(private val configuration: Configuration) {

    /**
     * Starts an email to [email], the configured support address unless given.
     */
    @JvmOverloads
    fun sendEmail(activity: Activity, email: String = configuration[BuildConfig.PH_SUPPORT_EMAIL], subject: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        try {
            activity.startActivity(intent)
            // Reached only when startActivity did not throw, so coming back from the mail app is
            // not counted as a new start.
            PremiumHelper.getInstance().ignoreNextAppStart()
        } catch (e: ActivityNotFoundException) {
            // With no mail app, the error is only logged, and the next start still counts.
            Timber.e(e)
        }
    }
}
