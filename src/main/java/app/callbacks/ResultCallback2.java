package app.callbacks;

import analytics.ProductsCallback;
import model.ItemResult;

/**
 * A screen that runs the search behind its search result list: the list asks it for {@code page}
 * (or the page after {@code cursor}) sorted by {@code sortKey}, and gets the products through
 * {@code listener}.
 */
public interface ResultCallback2 {
    void onResult(int page, String cursor, ItemResult sortKey, ProductsCallback listener);
}
