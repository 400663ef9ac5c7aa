/*
 * Supplies empty bodies for every Application.ActivityLifecycleCallbacks method, so a subclass
 * overrides only the lifecycle events it reacts to.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The [Application.ActivityLifecycleCallbacks] implementation
 * with default empty implementation.
 * Intended to be extended.
 */
abstract class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {

    /**
     * Each override ignores its arguments and returns Unit; savedInstanceState may be null here,
     * unlike outState below.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
