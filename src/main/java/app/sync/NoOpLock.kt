package app.sync

import app.sync.k_2

/**
 * Both calls return at once, so code guarded by this lock gets no mutual exclusion.
 */
object NoOpLock : k_2 {
    override fun lock() {}
    override fun unlock() {}
}
