package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    /**
     * The upper bound is exclusive: nextInt(1, 7) returns 1 to 6, and from >= until throws.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
