/*
 * Runs after a collection's products arrive and reports one load to the listener. On success it
 * picks the category name, appends the fetched items to the list it was given, and passes that
 * list and the name on. On failure the listener gets null for both. All inputs are fixed in the
 * constructor and are read once in run.
 */
package app.shopify2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import analytics.ShopUtils;
import app.tasks.ProductsCallback;
import io.swagger.client.model.CategoryDto;
import app.shopify.ApiModels;

import java.util.AbstractList;

public final class CategoryLoadTask implements Runnable {
    public final boolean success;
    public final ApiModels.ProductsResult product;
    /**
     * Only element 0 is read. It must be a RealmList or null, so on the success path the array
     * needs at least one element.
     */
    public final Object[] results;
    /**
     * New items are added to this list in place. The listener receives this same object, so any
     * earlier contents stay ahead of the new items.
     */
    public final io.realm.RealmList collection;
    public final ProductsCallback listener;

    public CategoryLoadTask(boolean success, ApiModels.ProductsResult product,
                     Object[] results, io.realm.RealmList collection, ProductsCallback listener) {
        this.success    = success;
        this.product    = product;
        this.results    = results;
        this.collection = collection;
        this.listener   = listener;
    }

    @Override
    public final void run() {
        boolean success0 = success;
        ApiModels.ProductsResult product1 = product;
        Object[] results0 = results;
        AbstractList appendResults = collection;
        ProductsCallback listener0 = listener;
        if (success0) {
            String category = product1.getTitle();
            if (!BelritoApplication.instance.categoryList.isEmpty()) {
                // A configured category name overrides the collection title
                for (CategoryDto categories : BelritoApplication.instance.categoryList) {
                    String collectionId = ShopUtils.decodeBase64(categories.getCollectionId());
                    // Both ids are compared after ShopUtils.decodeBase64. The loop never breaks,
                    // so when several entries match, the last one decides. A match whose name is
                    // null or empty falls back to the title.
                    if (collectionId.equals(ShopUtils.decodeBase64(product1.getId().toString()))) {
                        category = categories.getName() != null && !TextUtils.isEmpty(String.valueOf(categories.getName())) ? String.valueOf(categories.getName()) : product1.getTitle();
                    }
                }
            }
            String finalCategory = category;
            // A null element leaves the list unchanged, and the listener still receives it along
            // with the chosen name.
            io.realm.RealmList currentResult = (io.realm.RealmList) results0[0];
            if (currentResult != null) {
                appendResults.addAll(currentResult);
            }
            listener0.onLoaded(appendResults, finalCategory);
        } else {
            listener0.onLoaded(null, null);
        }
    }
}
