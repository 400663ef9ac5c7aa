package com.telriro.premiumhelper.util.retry

import kotlin.math.min
import kotlin.math.pow

/**
 * How long to wait before a retry; attempts count from 1.
 */
interface BackoffPolicy {
    fun getDelayForAttempt(attempt: Int): Long
}

/** initialDelay, multiplied by factor for each further attempt, up to maxDelay. */
class ExponentialBackoff(
    private val initialDelay: Long = 100L,
    private val factor: Double = 2.0,
    private val maxDelay: Long = 1000L
) : BackoffPolicy {
    override fun getDelayForAttempt(attempt: Int): Long =
        min((initialDelay * factor.pow(attempt - 1)).toLong(), maxDelay)
}

/** initialDelay, growing by factor times initialDelay for each further attempt. */
class LinearBackoff(private val initialDelay: Long, private val factor: Double) : BackoffPolicy {
    override fun getDelayForAttempt(attempt: Int): Long = (initialDelay * (1 + factor * (attempt - 1))).toLong()
}
