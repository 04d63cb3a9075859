/*
 * Processes one response in a batch of product-by-id queries whose completion is tracked by a
 * shared AtomicInteger. For a usable response, each non-null node is mapped to a ProductItem and
 * the batch is saved via SessionManager.saveProducts, with the counter, total and callback handed
 * to a CounterCallback. An error response, or errors that AppInitializer.isAccessDenied does not
 * accept, is logged and counts the request as finished. The callback fires with true once the
 * count reaches total.
 */
package app.shopify2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.BoolCallback;
import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import model.ProductItem;
import io.realm.Realm;

public final class ProductsByIdsTask implements Runnable {
    public final ShopifyResponse source;
    public final ApiModels.QueryBuilder query;
    /**
     * Shared by every task of one batch so that each finished request is counted once across
     * threads; total is the number of requests in the batch.
     */
    public final AtomicInteger counter;
    public final int total;
    public final BoolCallback callback;

    public ProductsByIdsTask(
        ShopifyResponse source,
        ApiModels.QueryBuilder query,
        AtomicInteger counter,
        int total,
        BoolCallback callback
    ) {
        this.source = source;
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ShopifyResponse source = this.source;
        ApiModels.QueryBuilder query = this.query;
        AtomicInteger counter = this.counter;
        int total = this.total;
        BoolCallback callback = this.callback;
        if (source instanceof ShopifyResponse.SuccessResponse) {
            if (!((ShopifyResponse.SuccessResponse) source).response.hasErrors
                || AppInitializer.isAccessDenied(source)) {
                List<ProductItem> list = new ArrayList<>();
                Iterator iterator =
                    ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) source).response.data)
                        .getNodes().iterator();

                while (iterator.hasNext()) {
                    ApiModels.Response edge = (ApiModels.Response) iterator.next();
                    if (edge != null) {
                        ApiModels.ProductItem product = (ApiModels.ProductItem) edge;
                        ProductItem productItem = ProductMapper.toProductItem(product);
                        // Products the mapper cannot convert are dropped from the list rather than
                        // failing the whole page.
                        if (productItem != null) list.add(productItem);
                    }
                }
                // A default Realm instance is obtained and closed immediately, before the save
                // starts.
                Realm.getDefaultInstance().close();
                SessionManager.saveProducts(
                    list, new CounterCallback(counter, total, callback)
                );
            }
            else {
                ErrorLogger.logError(
                    query, source, "Shopify", "getShopifyProductsByIds", null
                );
                // Failed requests still count toward completion, and completion is reported as
                // true, so one bad page does not stall the batch. With total 3 and two pages
                // already counted, this failure brings the counter to 3 and triggers
                // onResult(true).
                counter.getAndIncrement();
                if (counter.get() == total) callback.onResult(true);
            }
        }
        else {
            ErrorLogger.logError(
                query, source, "Shopify", "getShopifyProductsByIds", null
            );
            counter.getAndIncrement();
            if (counter.get() == total) callback.onResult(true);
        }
    }
}
