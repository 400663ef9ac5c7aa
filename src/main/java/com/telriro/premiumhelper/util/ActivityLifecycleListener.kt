/*
 * Filters Application activity lifecycle callbacks down to a single activity class. Each of the
 * seven callbacks goes through ifMatches. It is forwarded to the adapter only when the activity's
 * runtime class equals activityClass.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hands the lifecycle events of activities of exactly [activityClass] on to [callbacks]; the
 * events of every other activity are dropped.
 */
class ActivityLifecycleListener(
    private val activityClass: Class<out AppCompatActivity>,
    private val callbacks: ActivityLifecycleCallbacksAdapter
) : Application.ActivityLifecycleCallbacks {

    /**
     * Inline, so the event lambda costs no allocation per callback.
     */
    private inline fun ifMatches(activity: Activity, event: () -> Unit) {
        // Exact class equality, not an instance check: an activity that extends activityClass does
        // not match and gets no callbacks.
        if (activity.javaClass == activityClass) event()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        ifMatches(activity) { callbacks.onActivityCreated(activity, savedInstanceState) }
    override fun onActivityStarted(activity: Activity) = ifMatches(activity) { callbacks.onActivityStarted(activity) }
    override fun onActivityResumed(activity: Activity) = ifMatches(activity) { callbacks.onActivityResumed(activity) }
    override fun onActivityPaused(activity: Activity) = ifMatches(activity) { callbacks.onActivityPaused(activity) }
    override fun onActivityStopped(activity: Activity) = ifMatches(activity) { callbacks.onActivityStopped(activity) }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        ifMatches(activity) { callbacks.onActivitySaveInstanceState(activity, outState) }
    override fun onActivityDestroyed(activity: Activity) = ifMatches(activity) { callbacks.onActivityDestroyed(activity) }
}
