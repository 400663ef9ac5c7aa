// Part of the ad SDK stand-ins (AdMob, AppLovin MAX), whose ad servers can't be had here: the
// plain ad they show, a full-screen dialog naming the ad unit (a native ad carries the same name).
// A tap on it is the ad's click; closing it is the ad's dismissal.
package adsdk

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

object PlainAd {

    fun name(adUnitId: String) = "Ad: $adUnitId"

    fun show(activity: Activity, adUnitId: String, onClick: () -> Unit, onDismiss: () -> Unit) {
        val ad = TextView(activity).apply {
            text = name(adUnitId)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setOnClickListener { onClick() }
        }
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(ad)
            setOnDismissListener { onDismiss() }
            show()
        }
    }
}
