/*
 * Builds unstarted ValueAnimator helpers that copy the animated float into a view's alpha, scale
 * or translation, plus a listener-free delay animator. cancelWhenEvent ties an Animator's
 * cancellation to a Lifecycle pause, stop or destroy event, optionally silencing its listeners
 * first.
 */
package com.telriro.premiumhelper.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import androidx.lifecycle.Lifecycle

/**
 * No update listener is attached, so this animator changes no view and only spans durationMs.
 */
internal fun delayAnimator(durationMs: Long) =
    ValueAnimator.ofFloat(1f)
        .setDuration(durationMs)

internal fun View.alphaAnimator(vararg values: Float) =
    ValueAnimator.ofFloat(*values)
        .apply { addUpdateListener { alpha = it.animatedValue as Float } }

internal fun View.scaleAnimator(vararg values: Float) =
    ValueAnimator.ofFloat(*values)
        .apply {
            // Both axes get the same value, so scaling stays uniform.
            addUpdateListener {
                val scale = it.animatedValue as Float
                scaleX = scale
                scaleY = scale
            }
        }

internal fun View.translationXAnimator(vararg values: Float) =
    ValueAnimator.ofFloat(*values)
        .apply {
            addUpdateListener {
                translationX = it.animatedValue as Float
            }
        }

internal fun View.translationYAnimator(vararg values: Float) =
    ValueAnimator.ofFloat(*values)
        .apply {
            addUpdateListener {
                translationY = it.animatedValue as Float
            }
        }

/**
 * Only ON_PAUSE, ON_STOP and ON_DESTROY register a cancel; any other event registers nothing.
 */
internal fun Animator.cancelWhenEvent(
    lifecycle: Lifecycle,
    event: Lifecycle.Event,
    withoutNotification: Boolean = false,
) =
    when (event) {
        Lifecycle.Event.ON_PAUSE -> doOnPause(lifecycle) { cancelAnimation(withoutNotification) }
        Lifecycle.Event.ON_STOP -> doOnStop(lifecycle) { cancelAnimation(withoutNotification) }
        Lifecycle.Event.ON_DESTROY -> doOnDestroy(lifecycle) { cancelAnimation(withoutNotification) }
        else -> {}
    }

private fun Animator.cancelAnimation(withoutNotification: Boolean) =
    if (withoutNotification) cancelWithoutNotification() else cancel()

/**
 * Listeners are removed first, so the cancel fires no cancel or end callbacks, and they stay
 * removed afterwards.
 */
internal fun Animator.cancelWithoutNotification() {
    removeAllListeners()
    if (isRunning) cancel()
}
