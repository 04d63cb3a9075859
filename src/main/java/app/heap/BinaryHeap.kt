package app.heap

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Binary min-heap of [HeapNode]s; only [poll] is synchronized.
 */
@InternalCoroutinesApi
open class BinaryHeap<T> where T : HeapNode, T : Comparable<in T> {

    @JvmField
    var items: Array<T?>? = null

    @Volatile
    private var _size = 0

    @PublishedApi
    internal fun insert(node: T) {
        // Each node records its owning heap and its array slot; removeAt resets both, so a node's
        // fields show whether it is in a heap.
        node.heap = this
        // The array is created lazily with 4 slots on the first insert.
        val currentItems = if (items != null) items!! else {
            items = arrayOfNulls<HeapNode>(4) as Array<T?>
            items
        }

        // Doubles the capacity when full, e.g. 4 slots become 8 on the fifth insert.
        if (_size >= currentItems!!.size) {
            items = currentItems.copyOf(2 * _size)
        }

        items!![_size++] = node
        node.index = _size - 1

        // The new node starts in the last slot and is moved up to restore the min-heap order.
        setIndex(_size - 1)
    }

    @PublishedApi
    internal fun peek(): T? {
        // Slot 0 holds the minimum. removeAt nulls vacated slots, so this is null when the heap is
        // empty.
        return if (items != null) items!![0] else null
    }

    val isEmpty: Boolean
        get() = _size == 0

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val list = items!!
        // Decrementing first makes _size the index of the last occupied slot.
        _size = _size - 1
        var i = index
        // Removing the last slot needs no reordering.
        if (i < _size) {
            // Swap
            swap(i, _size)
            // Adjust

            val parentIndex = (i - 1) / 2
            // The element moved into i may be smaller than its parent, so it moves up. Otherwise
            // it moves down.
            if (i > 0 && list[i]!!.compareTo(list[parentIndex]!!) < 0) {
                swap(i, parentIndex)
                setIndex(parentIndex)
            } else {
                var left_child = 2 * i + 1

                // while list has children
                while (left_child < _size) {
                    // If right child is smaller than left child compare it with parent.
                    var smallest = if (left_child + 1 < _size && items!![left_child + 1]!!.compareTo(items!![left_child]!!) < 0)
                        left_child + 1
                        else left_child

                    // If parent is greater than its smallest child
                    if (list[i]!!.compareTo(list[smallest]!!) > 0) {
                        // Swap current item with it's smallest child
                        swap(i, smallest)
                        // Children of slot i are 2i+1 and 2i+2, e.g. slot 1 has children 3 and 4.
                        left_child = smallest * 2 + 1
                        i = smallest
                        continue
                    } else {
                        // Else we exit
                        break
                    }
                }
            }
        }

        // After the swap, the removed node sits in the former last slot.
        val result = list[_size]
        result!!.heap =  null
        result.index = -1
        // Clearing the slot drops the array's reference to the detached node.
        list[_size] = null

        return result
    }

    /**
     * Returns null when empty. Only this entry point takes the heap's lock.
     */
    fun poll(): T? {
        synchronized(this) {
            return if (_size > 0) removeAt(0) else null
        }
    }

    // Moves the item at index up while it is smaller than its parent.
    fun setIndex(index: Int) {
        var i = index
        // The parent of slot i is (i-1)/2, e.g. slots 5 and 6 share parent 2.
        while ((i > 0 && items!![(i - 1) / 2]!!.compareTo(items!![i]!!) > 0)) {
            val parent = (i - 1) / 2
            swap(i, parent)
            i = parent
        }
    }

    fun swap(parent: Int, child: Int) {
        // Indices are updated together with the slots so each node's index always matches its
        // position.
        items!![child]!!.index = parent
        items!![parent]!!.index = child
        val temp = items!![parent]
        items!![parent] = items!![child]
        items!![child] = temp
    }
}
