/*
 * Wraps any java.util.concurrent Lock as a SimpleLock, defaulting to a new ReentrantLock, and
 * delegates lock and unlock straight to it.
 */
package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

open class LockAdapter(val lock: Lock = ReentrantLock()) : SimpleLock {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
