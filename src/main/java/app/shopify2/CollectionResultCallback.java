package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import listeners.CollectionListener;
import app.shopify.ApiModels;

/**
 * Forwards the collection load result to the main looper. The success flag, results, items and
 * listener go to CategoryLoadTask so the listener is called on the main thread.
 */
public final class CollectionResultCallback implements ResultCallback {
    public final ApiModels.ProductsResult collection;
    public final io.realm.w0_2 items;
    public final CollectionListener listener;

    public CollectionResultCallback(ApiModels.ProductsResult collection, io.realm.w0_2 items, CollectionListener listener) {
        this.collection = collection;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onComplete(boolean success, Object[] objArr) {
        ApiModels.ProductsResult collection = this.collection;
        io.realm.w0_2 items = this.items;
        CollectionListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new CategoryLoadTask(success, collection, objArr, items, listener));
    }
}
