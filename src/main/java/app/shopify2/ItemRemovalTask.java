/*
 * Runs when a basket item removal finishes. Whatever the outcome, it drops the key from the
 * pending removals and then refreshes the items and the views.
 */
package app.shopify2;

import com.belrito.base.activity.CommonBasketActivity;

public final class ItemRemovalTask implements ResultCallback {
    public final CommonBasketActivity store;
    public final String key;

    public ItemRemovalTask(CommonBasketActivity store, String key) {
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
