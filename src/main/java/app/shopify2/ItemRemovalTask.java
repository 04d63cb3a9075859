package app.shopify2;

/**
 * The success flag is ignored. The key leaves the pending removals, then items and views refresh
 * either way.
 */
public final class ItemRemovalTask implements ResultCallback {
    public final AppInitializer store;
    public final String key;

    public ItemRemovalTask(AppInitializer store, String key) {
        this.store = store;
        this.key   = key;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        if (store.pendingRemovals.contains(key)) {
            store.pendingRemovals.remove(key);
        }
        store.refreshItems();
        store.updateViews();
    }
}
