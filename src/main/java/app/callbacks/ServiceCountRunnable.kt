package app.callbacks

import analytics.BooleanListener
import holders.Counter
import holders.Flag
import java.util.concurrent.atomic.AtomicInteger

class ServiceCountRunnable(
    private val serviceCallCount: Counter,
    private val handleServiceComplete: Flag,
    private val idServiceComplete: Flag,
    private val pageServicesOnComplete: BooleanListener
) : Runnable {
    /**
     * Each finished call lowers the count. At zero or below, handle completion is set, and the
     * listener fires only if id completion is already set.
     */
    override fun run() {
        // The shared counter is replaced by a new one holding the decremented value
        val integer = AtomicInteger((serviceCallCount.count as AtomicInteger).decrementAndGet())
        serviceCallCount.count = integer
        if (integer.get() < 1) {
            handleServiceComplete.value = true;
            if (idServiceComplete.value) {
                pageServicesOnComplete.onToggle(true)
            }
        }
    }
}
