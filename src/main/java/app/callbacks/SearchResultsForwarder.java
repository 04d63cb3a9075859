/*
 * Wraps a ProductsCallback for a search. It tracks the search, passes the products on, then stores
 * the filters and page on the search filter activity and refreshes its filter UI.
 */
package app.callbacks;

import androidx.annotation.Nullable;

import com.belrito.base.activity.IntegrationSearchFilterActivity;

import java.util.List;

import analytics.EventTracker;
import analytics.ProductsCallback;
import model.ProductItem;
import app.shopify.ApiModels;

public class SearchResultsForwarder implements ProductsCallback {
    public final IntegrationSearchFilterActivity activity;
    public final String query;
    public final ProductsCallback delegate;

    public SearchResultsForwarder(IntegrationSearchFilterActivity activity, String query, ProductsCallback delegate) {
        this.activity = activity;
        this.query = query;
        this.delegate = delegate;
    }

    @Override
    public void onProductsLoaded(@Nullable List<ProductItem> products, @Nullable String title, @Nullable Integer total, Boolean hasMore, List<ApiModels.Filter> filters, int page) {
        // A null product list is tracked and passed on with a count of 0.
        EventTracker.getInstance().trackProductSearch(query, products != null ? products.size() : 0);
        // The delegate gets the product count in place of the incoming total, and page 0 in place
        // of the real page; the real page is kept on the activity below.
        delegate.onProductsLoaded(products, title, products != null ? products.size() : 0, hasMore, filters, 0);
        activity.filterList = filters;
        activity.currentPage = page;
        activity.updateFilters();
    }
}
