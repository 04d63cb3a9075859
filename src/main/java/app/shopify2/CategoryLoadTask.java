package app.shopify2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import analytics.ShopUtils;
import app.tasks.CategoryCallback;
import io.swagger.client.model.CategoryDto;

import java.util.AbstractList;

/**
 * Passes a collection's loaded items and a display category name to the listener. On failure, both
 * values are null.
 */
public final class CategoryLoadTask implements Runnable {
    public final boolean success;
    public final ea.o_2.r2_2 product;
    public final Object[] results;
    public final io.realm.w0_2 collection;
    public final CategoryCallback listener;

    public CategoryLoadTask(boolean success, ea.o_2.r2_2 product,
                     Object[] results, io.realm.w0_2 collection, CategoryCallback listener) {
        this.success    = success;
        this.product    = product;
        this.results    = results;
        this.collection = collection;
        this.listener   = listener;
    }

    @Override
    public final void run() {
        boolean success0 = success;
        ea.o_2.r2_2 product1 = product;
        Object[] results0 = results;
        // Results are appended to the given collection rather than a new list, so items already in
        // it are kept.
        AbstractList appendResults = collection;
        CategoryCallback listener0 = listener;
        if (success0) {
            String category = product1.o();
            if (!BelritoApplication.instance.categories.isEmpty()) {
                // A configured category name overrides the collection title
                for (CategoryDto categories : BelritoApplication.instance.categories) {
                    String collectionId = ShopUtils.decodeBase64(categories.getCollectionId());
                    if (collectionId.equals(ShopUtils.decodeBase64(product1.getId().a))) {
                        category = !TextUtils.isEmpty(String.valueOf(categories.getName())) ? String.valueOf(categories.getName()) : product1.o();
                    }
                }
            }
            String finalCategory = category;
            // A null first result adds nothing, but the listener is still called with the existing
            // collection.
            io.realm.w0_2 currentResult = (io.realm.w0_2) results0[0];
            if (currentResult != null) {
                appendResults.addAll(currentResult);
            }
            listener0.onLoaded(appendResults, finalCategory);
        } else {
            listener0.onLoaded(null, null);
        }
    }
}
