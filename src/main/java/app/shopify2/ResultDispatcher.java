/*
 * ResultCallback2 that moves the result of a product load onto the Android main thread. At
 * construction it captures the Realm list, product connection, activity, shop domain, locale,
 * variant and image lists, input, products callback and response. On each result it posts a
 * ProductsLoadTask carrying all of them together with the success flag and the result array. Only
 * ProductsLoadTask acts on the data.
 */
package app.shopify2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import model.ItemResult;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import analytics.ProductsCallback;

import java.util.List;

public final class ResultDispatcher implements ResultCallback2 {
    public final io.realm.RealmList realm;
    public final ApiModels.ProductConnection client;
    public final Activity activity;
    public final String shopDomain;
    public final String locale;
    public final List variants;
    public final List images;
    public final ItemResult input;
    public final ProductsCallback callback;
    public final ShopifyResponse result;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        Object[] data = objArr;

        io.realm.RealmList realm = this.realm;
        ApiModels.ProductConnection client = this.client;
        Activity activity = this.activity;
        String shopDomain = this.shopDomain;
        String locale = this.locale;
        List variants = this.variants;
        List images = this.images;
        ItemResult input = this.input;
        ProductsCallback callback = this.callback;
        ShopifyResponse result = this.result;
        // A new main-Looper Handler is made per call. The array reference is passed as it is, so
        // the task reads its contents when it runs, not when onResult was called.
        new Handler(Looper.getMainLooper()).post(new ProductsLoadTask(z, data, realm, client, activity, shopDomain, locale, variants, images, input, callback, result));
    }

    /**
     * str and str2 are stored as shopDomain and locale, and list and list2 as variants and images,
     * in that order.
     */
    public ResultDispatcher(io.realm.RealmList realm, ApiModels.ProductConnection client, Activity activity, String str, String str2, List list, List list2, ItemResult input, ProductsCallback callback, ShopifyResponse result) {
        this.realm = realm;
        this.client = client;
        this.activity = activity;
        this.shopDomain = str;
        this.locale = str2;
        this.variants = list;
        this.images = list2;
        this.input = input;
        this.callback = callback;
        this.result = result;
    }
}
