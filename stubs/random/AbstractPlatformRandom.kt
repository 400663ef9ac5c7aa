// Stand-in for kotlin-stdlib's internal kotlin.random.AbstractPlatformRandom, which can't be used
// from outside the stdlib: a kotlin.random.Random that draws from the java.util.Random given by impl.
package random

import java.util.Random

abstract class AbstractPlatformRandom : kotlin.random.Random() {
    /** The java.util.Random behind this one. */
    abstract val impl: Random

    override fun nextBits(bitCount: Int): Int =
        (impl.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
