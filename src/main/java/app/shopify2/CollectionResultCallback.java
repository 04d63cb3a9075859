/*
 * Receives a ResultCallback outcome and posts a CategoryLoadTask to the main looper. The task
 * carries the success flag and result array together with the collection, items and
 * ProductsCallback captured at construction, so the follow-up work runs on the UI thread.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.tasks.ProductsCallback;
import app.shopify.ApiModels;

public final class CollectionResultCallback implements ResultCallback {
    public final ApiModels.ProductsResult collection;
    public final io.realm.RealmList items;
    public final ProductsCallback listener;

    public CollectionResultCallback(ApiModels.ProductsResult collection, io.realm.RealmList items, ProductsCallback listener) {
        this.collection = collection;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, Object[] objArr) {
        ApiModels.ProductsResult collection = this.collection;
        io.realm.RealmList items = this.items;
        ProductsCallback listener = this.listener;
        // A new main-looper Handler is made per call, and post only queues the task, so onResult
        // returns before the task runs.
        new Handler(Looper.getMainLooper()).post(new CategoryLoadTask(success, collection, objArr, items, listener));
    }
}
