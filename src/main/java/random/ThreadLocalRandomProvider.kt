package random

import bi.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : a_2() {
    /**
     * The upper bound is exclusive: e(1, 7) returns 1 to 6, and a >= b throws.
     */
    override fun e(a: Int, b: Int): Int {
        return ThreadLocalRandom.current().nextInt(a, b)
    }

    override fun f(): Random {
        return ThreadLocalRandom.current()
    }
}
