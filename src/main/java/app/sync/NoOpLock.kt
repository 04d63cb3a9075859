/*
 * Stateless SimpleLock whose lock and unlock calls do nothing at all.
 */
package app.sync

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

object NoOpLock : SimpleLock {
    override fun lock() {}
    override fun unlock() {}
}
