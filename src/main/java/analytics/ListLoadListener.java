package analytics;

/**
 * Waits for a product list page that a sort or filter change asked for (ListFilterCallback hands
 * it on to ItemListUpdateTask, which tells it through {@link handlers.ListLoadHandler}).
 */
public interface ListLoadListener {
}
