// Stand-in for kotlin-stdlib's internal kotlin.random.AbstractPlatformRandom, which can't be used
// from outside the stdlib: a kotlin.random.Random that draws from the java.util.Random given by f().
package bi

import java.util.Random

abstract class a_2 : kotlin.random.Random() {
    /** The java.util.Random behind this one. */
    abstract fun f(): Random

    /** nextInt(from, until): the upper bound is exclusive. */
    open fun e(a: Int, b: Int): Int = super.nextInt(a, b)

    override fun nextInt(from: Int, until: Int): Int = e(from, until)

    override fun nextBits(bitCount: Int): Int =
        (f().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
