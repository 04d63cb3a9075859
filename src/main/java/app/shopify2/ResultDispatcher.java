package app.shopify2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import model.ItemResult;

import analytics.ProductsCallback;

import java.util.List;

/**
 * Captures the product-load context. Each result is re-posted to the main thread as a
 * ProductsLoadTask, so onResult may be called from any thread.
 */
public final class ResultDispatcher implements ResultCallback2 {
    public final io.realm.w0_2 realm;
    public final ea.o_2.na_2 client;
    public final Activity activity;
    public final String shopDomain;
    public final String locale;
    public final List variants;
    public final List images;
    public final ItemResult input;
    public final ProductsCallback callback;
    public final ea.b_2 result;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        Object[] data = objArr;

        io.realm.w0_2 realm = this.realm;
        ea.o_2.na_2 client = this.client;
        Activity activity = this.activity;
        String shopDomain = this.shopDomain;
        String locale = this.locale;
        List variants = this.variants;
        List images = this.images;
        ItemResult input = this.input;
        ProductsCallback callback = this.callback;
        ea.b_2 result = this.result;
        // ProductsLoadTask takes its arguments by position. Swapping shopDomain with locale (both
        // String) or variants with images (both List) would still compile.
        new Handler(Looper.getMainLooper()).post(new ProductsLoadTask(z, data, realm, client, activity, shopDomain, locale, variants, images, input, callback, result));
    }

    /**
     * str is kept as shopDomain and str2 as locale.
     */
    public ResultDispatcher(io.realm.w0_2 realm, ea.o_2.na_2 client, Activity activity, String str, String str2, List list, List list2, ItemResult input, ProductsCallback callback, ea.b_2 result) {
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
