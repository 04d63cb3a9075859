/*
 * Opens a product list once a toggle reports true. It looks up the category by id in the default
 * Realm and stores it in the shared AtomicReference. It adds the category's id to the intent when
 * one is found, then calls ShopUtils.openProducts with the stored arguments and intent. A false
 * toggle does nothing.
 */
package analytics;

import android.content.Context;
import android.content.Intent;

import model.CategoryModel;
import model.ItemResult;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ProductIntentCallback implements BooleanListener {
    public final String url;
    public final String handle;
    public final Intent intent;
    public final ItemResult source;
    public final AtomicReference categoryRef;

    public final String categoryId;
    public final Context context;
    public final String slug;
    public final ArrayList items;

    public ProductIntentCallback(AtomicReference categoryRef, String categoryId, Intent intent, Context context, String handle, String slug, ArrayList items, ItemResult source, String url) {
        this.categoryRef = categoryRef;
        this.categoryId = categoryId;
        this.intent = intent;
        this.context = context;
        this.handle = handle;
        this.slug = slug;
        this.items = items;
        this.source = source;
        this.url = url;
    }

    @Override
    public final void onToggle(boolean enabled) {
        AtomicReference<CategoryModel> categoryIn = this.categoryRef;
        String idIn = this.categoryId;
        Intent intentIn = this.intent;
        Context contextIn = this.context;
        String handle = this.handle;
        String slug = this.slug;
        ArrayList itemArrayList = this.items;
        ItemResult source = this.source;
        String url = this.url;
        if (enabled) {
            // The reference is overwritten even when the lookup yields null, so holders of
            // categoryRef see the latest result.
            categoryIn.set(SessionManager.findCategory(io.realm.Realm.getDefaultInstance(), idIn));
            if (categoryIn.get() != null) {
                // A missing category leaves the intent without a categoryId extra, but the
                // products are still opened.
                intentIn.putExtra("categoryId", (categoryIn.get()).getId());
            }

            ShopUtils.openProducts(contextIn, handle, slug, itemArrayList, source, url, intentIn);
        }
    }

}
