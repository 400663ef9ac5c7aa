package com.telriro.premiumhelper.util

/**
 * Allows an action once per interval: check holds once the interval has passed since the last
 * update. With updateOnCheck, a check that holds also starts the next interval.
 */
class TimeCapping private constructor(
    private val intervalMillis: () -> Long,
    private var lastTime: Long,
    private val updateOnCheck: Boolean
) {

    fun check(): Boolean = (timeToNext() == 0L).also { if (it && updateOnCheck) update() }

    fun timeToNext(): Long = maxOf(0L, lastTime + intervalMillis() - System.currentTimeMillis())

    fun reset() {
        lastTime = 0L
    }

    fun update() {
        lastTime = System.currentTimeMillis()
    }

    companion object {
        fun ofSeconds(seconds: () -> Long, lastTime: Long, updateOnCheck: Boolean) =
            TimeCapping({ seconds() * 1000 }, lastTime, updateOnCheck)
    }
}
