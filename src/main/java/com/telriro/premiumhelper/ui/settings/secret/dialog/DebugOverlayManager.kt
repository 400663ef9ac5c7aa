package com.telriro.premiumhelper.ui.settings.secret.dialog

import android.app.Activity
import android.app.Application
import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.telriro.premiumhelper.configuration.testy.TestyUtils
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DebugOverlayManager(
    private val debugDataManager: DebugDataManager
) : ActivityLifecycleCallbacksAdapter() {
    // A flag to know if we've already registered the callbacks.
    private var callbacksRegistered = false

    private var debugModeDialog: DebugModeDialog? = null
    /**
     * Weak so that a finished activity can still be collected.
     */
    private var currentActivityRef: WeakReference<Activity>? = null // To hold a reference to the resumed activity

    internal fun initialize(application: Application, phScope: CoroutineScope) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Runs each time the process comes to the foreground, so the feature can switch on
                // or off between sessions. The check itself runs off the main thread.
                phScope.launch(Dispatchers.Main) {
                    // Controls whether the feature is active at all.
                    val isActive = withContext(Dispatchers.IO) { TestyUtils.checkIfTestyCouldBeUsed(application) }

                    if (isActive) {
                        // If active and not yet registered, register the callbacks to watch for activity changes.
                        if (!callbacksRegistered) {
                            // The flag prevents registering twice, which would deliver each
                            // callback twice.
                            application.registerActivityLifecycleCallbacks(this@DebugOverlayManager)
                            callbacksRegistered = true
                        }

                        // Create the dialog instance if it doesn't exist.
                        if (debugModeDialog == null) {
                            // Built on the application context so that one instance outlives any
                            // activity and moves between their windows.
                            debugModeDialog = DebugModeDialog(application.applicationContext).apply {
                                val displayMetrics = application.applicationContext.resources.displayMetrics
                                val screenWidth = displayMetrics.widthPixels
                                val screenHeight = displayMetrics.heightPixels
                                // Integer math multiplies first: a 1080 x 2400 px screen gives 720
                                // x 1600.
                                val windowWidth = screenWidth * 2 / 3
                                val windowHeight = screenHeight * 2 / 3
                                // At density 2.75 the 16 dp margin is 44 px, so x = 1080 - 720 -
                                // 44 = 316.
                                val initialX = screenWidth - windowWidth - dpToPx(16) // right side + 16dp margin
                                val initialY = dpToPx(16) // top + 16dp margin
                                setInitialPositionAndSize(windowWidth, windowHeight, initialX, initialY)
                                // Hidden from the start, so onActivityResumed will not attach it
                                // until it is toggled on.
                                hideOverlay() // Start in hidden state.
                            }
                            debugModeDialog?.debugDataManager = debugDataManager
                        }

                    } else {
                        // If the condition is not met, unregister and clean up.
                        if (callbacksRegistered) {
                            application.unregisterActivityLifecycleCallbacks(this@DebugOverlayManager)
                            callbacksRegistered = false
                        }

                        // Also remove the dialog from any window and nullify the reference.
                        debugModeDialog?.let { dialog ->
                            currentActivityRef?.get()?.let { activity ->
                                val rootView = activity.window?.decorView
                                if (rootView is ViewGroup && dialog.parent == rootView) {
                                    rootView.removeView(dialog)
                                }
                            }
                            // Dropping the instance means the next active start builds a fresh one
                            // at the initial size.
                            debugModeDialog = null
                        }
                        debugDataManager.setLoggingEnabled(enabled = false)
                    }
                }
            }
        })
    }

    // The central point to add the dialog when an activity is shown.
    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)

        val screenName = activity::class.java.simpleName
        debugDataManager.setCurrentScreenName(screenName)
        // Add the dialog to the current activity ONLY if it's supposed to be visible.
        if (debugModeDialog?.isOverlayVisible() == true && debugModeDialog?.parent == null) {
            debugModeDialog?.let { dialog ->
                (activity.window.decorView as ViewGroup).addView(dialog)
                dialog.bringToFront()
            }
        }
    }

    // The central point to remove the dialog from an activity.
    override fun onActivityPaused(activity: Activity) {
        // Only clear the reference if it matches the paused activity.
        if (currentActivityRef?.get() == activity) {
            currentActivityRef = null
        }

        // Always remove the dialog when any activity is paused.
        if (debugModeDialog?.parent != null) {
            (debugModeDialog?.parent as? ViewGroup)?.removeView(debugModeDialog)
        }
    }

    internal fun toggleOverlayVisibility() {
        debugModeDialog?.let { dialog ->
            if (dialog.isOverlayVisible()) {
                // Hiding the overlay
                dialog.hideOverlay()
                // Remove it from the view hierarchy when hidden.
                currentActivityRef?.get()?.let { activity ->
                    val rootView = activity.window?.decorView
                    if (rootView is ViewGroup && dialog.parent == rootView) {
                        rootView.removeView(dialog)
                    }
                }
                // Logging follows visibility: off while hidden, on while shown.
                debugDataManager.setLoggingEnabled(enabled = false)
            } else {
                // Showing the overlay
                dialog.showOverlay()
                // Add it to the current activity if it's not already there.
                currentActivityRef?.get()?.let { activity ->
                    val rootView = activity.window?.decorView
                    if (rootView is ViewGroup && dialog.parent != rootView) {
                        rootView.addView(dialog)
                        dialog.bringToFront()
                    }
                }
                debugDataManager.setLoggingEnabled(enabled = true)
            }
        }
    }
}
