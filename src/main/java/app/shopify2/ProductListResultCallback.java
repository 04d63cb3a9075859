/*
 * Moves a ResultCallback outcome to the main thread by posting a ProductListLoadTask. The task
 * carries the success flag and result array plus the Realm list, product connection, activity,
 * list, item and ProductsCallback captured at construction. All handling of the result happens in
 * the posted task.
 */
package app.shopify2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import analytics.ProductsCallback;
import model.ItemResult;
import app.shopify.ApiModels;

public final class ProductListResultCallback implements ResultCallback {
    public final io.realm.RealmList realm;
    public final ApiModels.ProductConnection collection;
    public final Activity activity;
    public final List list;
    public final ItemResult productItem;
    public final ProductsCallback callback;

    public ProductListResultCallback(io.realm.RealmList realm, ApiModels.ProductConnection collection, Activity activity, List list, ItemResult productItem, ProductsCallback callback) {
        this.realm = realm;
        this.collection = collection;
        this.activity = activity;
        this.list = list;
        this.productItem = productItem;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        io.realm.RealmList realm = this.realm;
        ApiModels.ProductConnection collection = this.collection;
        Activity activity = this.activity;
        List list = this.list;
        ItemResult item = this.productItem;
        ProductsCallback callback = this.callback;
        // post only queues the task, so onResult returns at once and the task runs later on the
        // main looper, even when the call already comes from the main thread; the activity stays
        // referenced until then.
        new Handler(Looper.getMainLooper()).post(new ProductListLoadTask(success, results, realm, collection, activity, list, item, callback));
    }
}
