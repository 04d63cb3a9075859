/*
 * Runnable that, when the earlier step succeeded, saves products through SessionManager with a
 * ReviewCacheCallback carrying the map and listener onward; otherwise it reports false to the
 * listener directly.
 */
package app.shopify2;

import java.util.HashMap;
import java.util.List;

import analytics.BooleanListener;
import analytics.SessionManager;

public final class SaveProductsTask implements Runnable {
    public final BooleanListener callback;
    public final HashMap map;
    public final List products;
    public final boolean success;

    public SaveProductsTask(boolean success, List list, HashMap hashMap, BooleanListener booleanListener) {
        this.success = success;
        this.products = list;
        this.map = hashMap;
        this.callback = booleanListener;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        List products = this.products;
        HashMap map = this.map;
        BooleanListener callback = this.callback;
        if (success) {
            // The default Realm instance stays open while saveProducts runs and is closed by
            // try-with-resources when it returns or throws.
            try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
                SessionManager.saveProducts(products, new ReviewCacheCallback(map, callback));
            }
        } else {
            callback.onToggle(false);
        }
    }
}
