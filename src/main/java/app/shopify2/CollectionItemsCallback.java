/*
 * Turns a Storefront collection read into saved cart items. A failed read is logged and reported
 * as false on the calling thread. A good read moves to the main looper, appends the mapped
 * products to the caller's list, saves that list and passes the save's success to the listener.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import analytics.BooleanListener;
import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import com.belrito.BelritoApplication;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answer of ShopifyApi.fetchItemsWithCallback: on the main thread, the collection's products are
 * mapped, stored and the save's outcome is reported; a failed read reports false.
 */
public final class CollectionItemsCallback implements Function1 {
    public final ApiModels.QueryBuilder query;
    public final BooleanListener listener;
    /**
     * The caller's list: mapped products are appended to what it already holds, and the whole list
     * is saved.
     */
    public final ArrayList items;

    public CollectionItemsCallback(ApiModels.QueryBuilder query, BooleanListener listener, ArrayList items) {
        this.query = query;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public Object invoke(Object result) {
        ShopifyResponse response = (ShopifyResponse) result;
        ApiModels.ProductsResult collection = response instanceof ShopifyResponse.SuccessResponse
                && !((ShopifyResponse.SuccessResponse) response).response.hasErrors
                ? ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data).getCollection()
                : null;
        // Unlike success, this failure is reported directly on the calling thread and is not
        // posted to the main thread.
        if (collection == null || collection.getProducts() == null) {
            ErrorLogger.log(query, response, "Shopify", "getCollectionProducts", null);
            listener.onToggle(false);
            return Unit.INSTANCE;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            items.addAll(ProductMapper.mapAll(collection.getProducts().getEdges(), BelritoApplication.instance.currencyCode));
            // Only the save's success flag reaches the listener; its payload is dropped.
            SessionManager.saveCartItems(items, (success, payload) -> listener.onToggle(success));
        });
        return Unit.INSTANCE;
    }
}
