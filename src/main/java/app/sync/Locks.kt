package app.sync

import app.sync.i_2
import oc.l_2

/**
 * Returns the value of this lazy value; [p] is not used.
 */
fun <T : Any> i_2<T>.getValue(p: l_2<*>): T {
    // This delegates to invoke(), so it computes and caches exactly as the lazy value does.
    return invoke()
}
