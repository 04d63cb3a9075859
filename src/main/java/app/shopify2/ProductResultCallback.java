/*
 * Forwards a product query result to the main thread by posting a ProductResultRunnable. The task
 * holds the success flag and results plus the Realm list, collection, activity, query string,
 * ProductsCallback, item and listing captured at construction. It can be reached through onResult
 * or onComplete, and both lead to the same posting.
 */
package app.shopify2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import analytics.ProductsCallback;
import model.ItemResult;
import app.shopify.ApiModels;

public final class ProductResultCallback implements ResultCallback {
    public final io.realm.RealmList realm;
    public final ApiModels.ProductsResult collection;
    public final Activity activity;
    public final String query;
    public final ProductsCallback callback;
    public final ItemResult productItem;
    public final ArrayList listing;

    public ProductResultCallback(io.realm.RealmList realm, ApiModels.ProductsResult collection, Activity activity, String query, ProductsCallback callback, ItemResult productItem, ArrayList listing) {
        this.realm = realm;
        this.collection = collection;
        this.activity = activity;
        this.query = query;
        this.callback = callback;
        this.productItem = productItem;
        this.listing = listing;
    }

    /** The same result under ResultCallback2's name: handled as {@link #onComplete}. */
    @Override
    public final void onResult(boolean success, Object... results) {
        // Delegating keeps one posting path; a varargs call such as onResult(true) arrives with an
        // empty results array.
        onComplete(success, results);
    }

    @Override
    public final void onComplete(boolean success, Object[] results) {
        io.realm.RealmList realm = this.realm;
        ApiModels.ProductsResult collection = this.collection;
        Activity activity = this.activity;
        String query = this.query;
        ProductsCallback callback = this.callback;
        ItemResult item = this.productItem;
        ArrayList list = this.listing;
        // The task holds the caller's results array itself, and it runs only after onComplete has
        // returned.
        new Handler(Looper.getMainLooper()).post(new ProductResultRunnable(success, results, realm, collection, activity, query, callback, item, list));
    }
}
