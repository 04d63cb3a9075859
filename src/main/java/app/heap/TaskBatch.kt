package app.heap

import app.coroutines.ContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

/**
 * values and continuations are parallel arrays of the same size.
 */
class TaskBatch(@JvmField val context: CoroutineContext, size: Int) {

    val values = arrayOfNulls<Any?>(size)

    val continuations = arrayOfNulls<ContextElement<Any?>>(size)

    var index = 0
}
