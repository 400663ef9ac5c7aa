package com.telriro.premiumhelper.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs [action] once, at the lifecycle's next ON_PAUSE. */
internal fun doOnPause(lifecycle: Lifecycle, action: () -> Unit) = doOnEvent(lifecycle, Lifecycle.Event.ON_PAUSE, action)

/** Runs [action] once, at the lifecycle's next ON_STOP. */
internal fun doOnStop(lifecycle: Lifecycle, action: () -> Unit) = doOnEvent(lifecycle, Lifecycle.Event.ON_STOP, action)

/** Runs [action] once, at the lifecycle's ON_DESTROY. */
internal fun doOnDestroy(lifecycle: Lifecycle, action: () -> Unit) = doOnEvent(lifecycle, Lifecycle.Event.ON_DESTROY, action)

private fun doOnEvent(lifecycle: Lifecycle, event: Lifecycle.Event, action: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
            if (e == event) {
                lifecycle.removeObserver(this)
                action()
            }
        }
    })
}
