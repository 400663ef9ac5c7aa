package log

import timber.log.Timber

/**
 * The ads code's log, written through Timber.
 */
object Logger {
    fun d(message: String) = Timber.d(message)
    fun w(message: String) = Timber.w(message)
    fun e(message: String) = Timber.e(message)
}
