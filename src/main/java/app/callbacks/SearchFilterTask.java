/*
 * Delivers a product search response to the search activity and its ProductsCallback. The JSON in
 * results[0] is stored on the activity and parsed into products and a next-page flag; the search
 * is tracked, the products are saved to the session and handed to the callback, then filters are
 * posted on the EventBus and the views updated. The callback is called once on every path, with
 * null products on failure, when parsing yields no list, or on an exception before delivery.
 */
package app.callbacks;

import android.util.Log;

import com.belrito.base.activity.IntegrationSearchFilterActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ProductsCallback;
import events.SearchFiltersEvent;
import model.FeatureFlags;
import model.ProductItem;
import search.SearchResultParser;
import app.filters.FilterParser;
import org.greenrobot.eventbus.EventBus;

public final class SearchFilterTask implements Runnable {
    public final IntegrationSearchFilterActivity activity;
    public final boolean success;
    public final Object[] results;
    public final String query;
    public final ProductsCallback callback;

    public SearchFilterTask(final IntegrationSearchFilterActivity activity, final boolean success, final Object[] results, final String query, final ProductsCallback callback) {
        this.activity = activity;
        this.success = success;
        this.results = results;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final IntegrationSearchFilterActivity activity = this.activity;
        final boolean success = this.success;
        final Object[] results = this.results;
        final String query = this.query;
        final ProductsCallback callback = this.callback;
        // A failed request is reported to the callback as an empty result.
        if (success) {
            boolean delivered = false;
            try {
                // results[0] must be a JSONObject. Any exception in this block is logged, and the
                // callback then gets an empty result if it has not been called yet.
                activity.searchResponse = (JSONObject)results[0];
                final ArrayList<ProductItem> items = SearchResultParser.parseProducts(activity.searchResponse);
                // The flags decide where hasNextPage comes from: without the secondary search it
                // is read from the pagination for the current page even when no products parse,
                // and with it only after a list parses.
                if (!FeatureFlags.isSecondarySearchEnabled()) {
                    activity.hasNextPage = SearchResultParser.parsePagination(activity.searchResponse, activity.page).hasNextPage;
                }
                if (items != null) {
                    if (FeatureFlags.isSecondarySearchEnabled()) {
                        activity.hasNextPage = SearchResultParser.hasNextPage(activity.searchResponse);
                    }
                    final EventTracker instance = EventTracker.getInstance();
                    final ArrayList<ProductItem> shownProducts = activity.products;
                    // The tracked count is the size of activity.products (0 when that list is
                    // null), not items.size().
                    int size = 0;
                    if (shownProducts != null) {
                        size = shownProducts.size();
                    }
                    instance.trackProductSearch(query, size);
                    // Stored as the Storefront's search stores its products, so that a tapped result opens.
                    SessionManager.saveProducts(items, null);
                    // delivered is set before the call, so an exception thrown by the callback
                    // does not lead to a second call from the catch block.
                    delivered = true;
                    callback.onProductsLoaded(items, String.valueOf(activity.page), items.size(), activity.hasNextPage, null, 0);
                    // Filters parsed from the response are posted when either search flag is on;
                    // otherwise the filter-event flag posts the activity's existing filters, and
                    // with none of these flags no event is sent.
                    if (FeatureFlags.isPrimarySearchEnabled() || FeatureFlags.isSecondarySearchEnabled()) {
                        final SearchFiltersEvent event = new SearchFiltersEvent();
                        event.filters = FilterParser.fromJson(activity.searchResponse);
                        EventBus.getDefault().post(event);
                    }
                    else if (FeatureFlags.isFilterEventEnabled()) {
                        final SearchFiltersEvent event2 = new SearchFiltersEvent();
                        event2.filters = activity.filters;
                        EventBus.getDefault().post(event2);
                    }
                    activity.updateViews();
                }
                else {
                    delivered = true;
                    callback.onProductsLoaded(null, "0", 0, false, null, 0);
                }
            }
            catch (Exception ex) {
                Log.d("test event", String.valueOf(ex.getLocalizedMessage()));
                if (!delivered) {
                    callback.onProductsLoaded(null, "0", 0, false, null, 0);
                }
            }
        }
        else {
            callback.onProductsLoaded(null, "0", 0, false, null, 0);
        }
    }
}
