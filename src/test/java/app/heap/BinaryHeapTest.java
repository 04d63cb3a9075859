/*
 * Tests BinaryHeap through a small Node that orders by its int key and stores the slot index and
 * owning heap the heap hands it through the HeapNode setters. One test drains a heap filled out of
 * order and checks ascending poll order and an empty peek. The other removes a node by the index
 * the heap wrote into it and checks the rest still poll in order.
 */
package app.heap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BinaryHeapTest {

    static final class Node implements HeapNode, Comparable<Node> {
        final int key;
        /**
         * Written by the heap through setIndex; the second test reads it to find where a node
         * currently sits.
         */
        int index;
        BinaryHeap<?> heap;

        Node(int key) {
            this.key = key;
        }

        @Override public int getIndex() { return index; }
        @Override public void setIndex(int i) { index = i; }
        @Override public BinaryHeap<?> getHeap() { return heap; }
        @Override public void setHeap(BinaryHeap<?> h) { heap = h; }
        @Override public int compareTo(Node o) { return Integer.compare(key, o.key); }
    }

    @Test
    public void pollsInKeyOrder() {
        BinaryHeap<Node> heap = new BinaryHeap<>();
        for (int key : new int[]{7, 3, 9, 1, 5}) {
            heap.insert(new Node(key));
        }
        StringBuilder order = new StringBuilder();
        // The loop stops on the first null from poll, so the heap is empty after it; keys 7, 3, 9,
        // 1, 5 come out as 1, 3, 5, 7, 9.
        for (Node n; (n = heap.poll()) != null; ) {
            order.append(n.key);
        }
        assertEquals("13579", order.toString());
        assertNull(heap.peek());
    }

    @Test
    public void removingFromTheMiddleKeepsTheOrder() {
        BinaryHeap<Node> heap = new BinaryHeap<>();
        Node[] nodes = {new Node(4), new Node(2), new Node(8), new Node(6)};
        for (Node n : nodes) {
            heap.insert(n);
        }
        // nodes[3] holds key 6, so removing it leaves 2, 4 and 8 to poll.
        heap.removeAt(nodes[3].index);
        assertEquals(2, heap.poll().key);
        assertEquals(4, heap.poll().key);
        assertEquals(8, heap.poll().key);
    }
}
