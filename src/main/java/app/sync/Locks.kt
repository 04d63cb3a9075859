package app.sync

import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.KProperty

/**
 * Returns the value of this lazy value; [p] is not used.
 */
fun <T : Any> NotNullLazyValue<T>.getValue(p: KProperty<*>): T {
    // This delegates to invoke(), so it computes and caches exactly as the lazy value does.
    return invoke()
}
