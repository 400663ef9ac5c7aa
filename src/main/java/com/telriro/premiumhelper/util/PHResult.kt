package com.telriro.premiumhelper.util

/**
 * The outcome of a library call: its value, or the exception it failed with.
 */
sealed class PHResult<out T> {
    class Success<T>(val value: T) : PHResult<T>()
    class Failure(val error: Exception) : PHResult<Nothing>()
}

val PHResult<*>.isSuccess: Boolean
    get() = this is PHResult.Success
