/*
 * Supplies random numbers from the calling thread's own ThreadLocalRandom instead of a shared
 * generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by [java.util.concurrent.ThreadLocalRandom.current].
 */
class ThreadLocalRandomProvider : lc.a_2() {
    /**
     * Upper bound is exclusive; ThreadLocalRandom throws IllegalArgumentException when from is not
     * below until.
     */
    override fun d(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun e(): Random {
        return ThreadLocalRandom.current()
    }
}
