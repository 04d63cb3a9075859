/*
 * BinaryHeap keeps each node's array slot and owning heap here, clearing both on removal.
 */
package app.heap

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
interface HeapNode {

    var index: Int

    var heap: BinaryHeap<*>?
}
