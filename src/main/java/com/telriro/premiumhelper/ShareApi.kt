/*
 * Shares the app's Play Store link as plain text through the chooser of the shared utilities.
 */
package com.telriro.premiumhelper

import android.content.Context
import android.content.Intent
import com.telriro.premiumhelper.app_utils.ExternalUtils

class ShareApi(private val utils: ExternalUtils) {

    /**
     * Offers the app's store page through the system share sheet.
     */
    fun shareApp(context: Context) {
        // The link uses the running package name, so each app that includes this code shares its
        // own page.
        val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.ph_share_app_text, utils.getApplicationName(context), link))
        utils.createChooser(context, intent, R.string.ph_share_app_title)
    }
}
