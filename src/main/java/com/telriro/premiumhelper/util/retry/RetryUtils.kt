/*
 * Retries suspending work: the core performWithRetry runs a block in a loop, waits between tries
 * for a delay taken from a BackoffPolicy, and stops on an accepted result, on an error that
 * onError rejects, or on the last attempt. The two wrappers build on it: one runs a plain action
 * with an error callback, and one retries PHResult values until isSuccess holds.
 */
package com.telriro.premiumhelper.util.retry

import com.telriro.premiumhelper.util.PHResult
import com.telriro.premiumhelper.util.handleException
import com.telriro.premiumhelper.util.isSuccess
import timber.log.Timber
import kotlinx.coroutines.delay

suspend fun <T> performWithRetry(
    times: Int = 3,
    policy: BackoffPolicy = ExponentialBackoff(),
    onError: (Throwable) -> Boolean = { true }, // return true to retry, false to throw
    predicate: ((T) -> Boolean)? = null,       // if not null, retry while predicate(result) == true
    block: suspend () -> T
): T {
    var lastException: Throwable? = null
    // attempt counts from 0, so the pause after the first try asks the policy for attempt 1.
    repeat(times) { attempt ->
        try {
            val res = block()
            if (predicate == null || !predicate(res)) return res
            // On the last attempt the result is returned even if predicate still asks for a retry.
            if (attempt == times - 1) return res
            delay(policy.getDelayForAttempt(attempt + 1))
        } catch (e: Throwable) {
            lastException = e
            if (!onError(e) || attempt == times - 1) throw e
            delay(policy.getDelayForAttempt(attempt + 1))
        }
    }
    // Reached only when times is zero or less, because otherwise every pass returns or throws;
    // lastException is then null.
    throw lastException ?: IllegalStateException("performWithRetry failed")
}

// Runs a non-suspending action on the receiver value, retrying with a linear backoff
suspend fun <T> performWithRetry(
    value: T,
    times: Int = 5,
    initialDelay: Long = 100L,
    onError: ((Exception) -> Unit)? = ::handleException,
    action: (T) -> Unit
) {
    performWithRetry(
        times = times,
        policy = LinearBackoff(initialDelay, 1.0),
        onError = { throwable ->
            onError?.invoke(throwable as Exception); true
        },
        predicate = null,
        block = { action(value) }
    )
}

// Retries the block until it returns a successful result
suspend fun <T> withRetry(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100L,
    maxDelay: Long = 1000L,
    factor: Double = 2.0,
    block: suspend () -> PHResult<T>
): PHResult<T> {
    return performWithRetry(
        times = times,
        policy = ExponentialBackoff(initialDelay, factor, maxDelay),
        onError = { e -> Timber.e(e); true },
        predicate = { result -> !result.isSuccess },
        block = block
    )
}
