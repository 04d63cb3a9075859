/*
 * Bundles a context with two arrays sized once at construction, plus a position counter.
 */
package app.heap

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class TaskBatch(@JvmField val context: CoroutineContext, size: Int) {

    val values = arrayOfNulls<Any?>(size)

    val continuations = arrayOfNulls<ThreadContextElement<Any?>>(size)

    var index = 0
}
