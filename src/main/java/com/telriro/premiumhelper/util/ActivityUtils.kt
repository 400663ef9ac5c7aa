package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.use
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.android.billingclient.api.ProxyBillingActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.telriro.premium.relaunch.RelaunchActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.splash.WarmSplashActivity

/**
 * The action runs only for an AppCompatActivity; any other activity is reported through
 * errorOrCrash and the action is skipped.
 */
internal fun Activity.doIfCompat(action: (AppCompatActivity) -> Unit) {
    if (this is AppCompatActivity) {
        action(this)
    } else {
        errorOrCrash("Please use AppCompatActivity for ${this::class.java.name}")
    }
}

internal fun ComponentActivity.enableThemedEdgeToEdge() {
    // Both scrims are transparent, so only the dark-mode lambda below decides the status bar icon
    // color.
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT) { resources ->
            // Dark mode is the inverse of the theme's light status bar flag, or the system night mode if the theme has none
            theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowLightStatusBar))
                .use { styles ->
                    if (styles.hasValue(0)) styles.getBoolean(0, false) else null
                }.let { lightStatusBar ->
                    lightStatusBar?.not() ?: ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                }
        }
    )
}

/**
 * Looked up through PremiumHelper on every read, using this activity's current intent.
 */
internal val Activity.destinationActivity: Class<*>?
    get() = PremiumHelper.getInstance().utils.getDestinationActivity(intent)

/**
 * Extension function for [Activity] to handle insets.
 *
 * This function sets up the insets handling for the activity. It applies the top inset of the system bars
 * and display cutout to [view1] and the bottom inset to [view2].
 *
 * @param view1 The view that gets the top inset as its top padding. If null, the root view is used.
 * @param view2 The view that gets the bottom inset as its bottom padding. If null, the root view is used.
 *
 * Example usage:
 * ```
 * override fun onCreate(savedInstanceState: Bundle?) {
 *     ...
 *     handleInsets()
 *     ...
 * }
 * ```
 *
 * In this example, `handleInsets()` is called in the `onCreate` method of the activity.
 */
fun Activity.handleInsets(
    view1: View? = null,
    view2: View? = null,
) {
    // Call after setContentView. If android.R.id.content has no child, the function returns
    // without installing a listener.
    val contentView = findViewById<ViewGroup>(android.R.id.content)

    // Get the root view of the activity
    val rootView = contentView?.getChildAt(0) ?: return
    // When neither view is given, the root view gets both the top and the bottom padding.
    val topView = view1 ?: rootView
    val bottomView = view2 ?: rootView

    // Set an OnApplyWindowInsetsListener on the root view to handle insets
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
        // Get the system bars and display cutouts insets from the WindowInsetsCompat object
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // Apply the top inset to the top view and the bottom inset to the bottom view
        topView.updatePadding(top = systemBarsInsets.top)
        // Each dispatch replaces the padding on that side instead of adding to it, so repeated
        // inset passes do not pile up. Any padding set in the layout on that side is lost.
        bottomView.updatePadding(bottom = systemBarsInsets.bottom)
        // Return the WindowInsetsCompat.CONSUMED object to indicate that the insets have been handled
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * Checks whether the current activity is an ad activity [Activity].
 *
 * This function returns true if the current activity is an instance of [AdActivity],
 * [AppLovinFullscreenActivity], or [AudienceNetworkActivity], indicating that it is
 * an activity used for displaying ads.
 *
 * @return `true` if the current activity is an ad activity, `false` otherwise.
 */
internal val Activity.isAdActivity: Boolean
    get() =
        this is AdActivity ||
                this is AppLovinFullscreenActivity ||
                this is AudienceNetworkActivity

/**
 * Property to determine if the current activity is allowed for relaunching.
 *
 * Returns true if the current activity is not one of:
 * - [ProxyBillingActivity]
 * - [WarmSplashActivity]
 * - [RelaunchActivity]
 * - an ad activity, as defined by [isAdActivity]
 * - If the activity is [AppCompatActivity], then [RateHelper] should also be not shown.
 *                The method [RateHelper.isShowing] is used to determine if the rate dialog is currently shown.
 */
internal val Activity.isAllowedForRelaunch: Boolean
    get() = this !is ProxyBillingActivity
            && this !is WarmSplashActivity
            && this !is RelaunchActivity
            && !this.isAdActivity
            && (this !is AppCompatActivity || !PremiumHelper.getInstance().rateHelper.isShowing(this))

/**
 * Checks if current [Activity] is configured for intro.
 *
 * @return `true` if current is introActivity, `false` otherwise.
 */
internal val Activity.isIntroActivity: Boolean
    get() = this::class.java == PremiumHelper.getInstance().configuration.appConfig.introActivityClass

/**
 * Checks if the current activity is the main activity configured in the premium helper configuration.
 *
 * @return true if the current activity is the main activity, false otherwise.
 */
internal val Activity.isMainActivity: Boolean
    get() = this::class.java == PremiumHelper.getInstance().configuration.appConfig.mainActivityClass
