/*
 * Handles one of several collection-by-id responses that share an AtomicInteger counter and a
 * target total. A failure is logged and counted here: a non-success response, a success carrying
 * GraphQL errors, or an exception while inspecting it. When the count reaches total, the
 * BooleanListener gets true. A good response is handed, on the main thread, to a
 * ShopifyApi.FetchItemsWithCounterTask, which receives the same counter, total and list.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.BooleanListener;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.SuccessResponse;

public final class CollectionsByIdsHandler implements Function1 {
    public final ApiModels.QueryBuilder client;
    public final AtomicInteger counter;
    public final int total;
    public final BooleanListener callback;
    public final ArrayList list;

    public CollectionsByIdsHandler(ApiModels.QueryBuilder client, AtomicInteger counter, int total, BooleanListener callback, ArrayList list) {
        this.client = client;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        ApiModels.QueryBuilder client = this.client;
        AtomicInteger counter = this.counter;
        int total = this.total;
        BooleanListener callback = this.callback;
        ArrayList list = this.list;
        ShopifyResponse shopifyResponse = (ShopifyResponse) obj;

        if (shopifyResponse instanceof SuccessResponse) {
            try {
                if (((SuccessResponse) shopifyResponse).response.hasErrors) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "getCollectionsByIds", null);
                    // Incrementing and comparing inside one block synchronized on the shared
                    // counter keeps them together against other code locking the same object. With
                    // total 3 and the counter at 2, this failure moves it to 3 and fires
                    // onFinished(true).
                    synchronized (counter) {
                        counter.getAndIncrement();
                        if (counter.get() == total) {
                            // true here means the count reached total, not that this response
                            // succeeded.
                            callback.onFinished(true);
                        }
                    }
                } else {
                    // The counter is not touched on this path; it travels with the task instead.
                    new Handler(Looper.getMainLooper())
                            .post(new ShopifyApi.FetchItemsWithCounterTask(shopifyResponse, list, counter, total, callback));
                }
            } catch (Exception exp) {
                // An exception from the checks above, such as a null response object, gets the
                // same log-and-count handling so total can still be reached.
                ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "getCollectionsByIds", null);
                synchronized (counter) {
                    counter.getAndIncrement();
                    if (counter.get() == total) {
                        callback.onFinished(true);
                    }
                }
            }
        } else {
            ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "getCollectionsByIds", null);
            synchronized (counter) {
                counter.getAndIncrement();
                if (counter.get() == total) {
                    callback.onFinished(true);
                }
            }
        }

        // Returns Unit because the class serves as a Kotlin Function1 callback.
        return Unit.INSTANCE;
    }
}
