/*
 * Counts down outstanding service calls through shared Ref holders. When the count reaches zero it
 * marks handling complete and, if the id service flag is already set, signals the page listener
 * with true.
 */
package app.callbacks

import analytics.BooleanListener
import kotlin.jvm.internal.Ref.BooleanRef as Flag
import kotlin.jvm.internal.Ref.ObjectRef
import java.util.concurrent.atomic.AtomicInteger

class ServiceCountRunnable(
    private val serviceCallCount: ObjectRef<AtomicInteger>,
    private val handleServiceComplete: Flag,
    private val idServiceComplete: Flag,
    private val pageServicesOnComplete: BooleanListener
) : Runnable {
    override fun run() {
        // The shared counter is replaced by a new one holding the decremented value
        val integer = AtomicInteger((serviceCallCount.element as AtomicInteger).decrementAndGet())
        serviceCallCount.element = integer
        // Below 1 rather than exactly 0, so decrements past zero still set the flag. Example:
        // count 1 becomes 0, handleServiceComplete turns true, and onToggle(true) fires only when
        // idServiceComplete is true.
        if (integer.get() < 1) {
            handleServiceComplete.element = true;
            if (idServiceComplete.element) {
                pageServicesOnComplete.onToggle(true)
            }
        }
    }
}
