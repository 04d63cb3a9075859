/*
 * Runs one step of loading a collection. It reads the "collection" field from a successful Shopify
 * response and maps it to a category using the application's category list. It appends that
 * category to the shared list and saves the whole list through SessionManager, whose outcome
 * reaches the BooleanListener through a ShopifyApi.BooleanResultCallback. A missing collection
 * ends the step with false.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import analytics.BooleanListener;
import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

public final class CollectionLoadTask implements Runnable {
    public final ShopifyResponse result;
    public final BooleanListener callback;
    public final ArrayList list;

    public CollectionLoadTask(ShopifyResponse result, BooleanListener callback, ArrayList list) {
        this.result = result;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        ShopifyResponse result = this.result;
        BooleanListener callback = this.callback;
        ArrayList list = this.list;
        // The chained casts assume result is a SuccessResponse whose data is a ProductCollection;
        // any other shape throws a ClassCastException out of run.
        ApiModels.ProductsResult collection = (ApiModels.ProductsResult) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) result).response.data).get("collection");
        if (collection == null) {
            callback.onFinished(false);
        } else {
            // Mapping uses the category list held on the application instance, which
            // InitialDataApplyTask fills from the initial data config.
            List<CategoryDto> list2 = BelritoApplication.instance.categoryList;
            io.realm.RealmList realmList = new io.realm.RealmList<>();
            realmList.add(ProductMapper.toCategory(collection, list2));
            list.addAll(realmList);
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            try {
                // saveCollections receives the entire shared list, not just the new entry; the
                // Realm instance opened above is closed in the finally block even if saving
                // throws.
                SessionManager.saveCollections(list, new ShopifyApi.BooleanResultCallback(callback));
            } finally {
                realm.close();
            }
        }
    }
}
