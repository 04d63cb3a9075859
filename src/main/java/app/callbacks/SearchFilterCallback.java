/*
 * Forwards a finished search filter request to the UI thread. The result flag and response go into
 * a SearchFilterTask together with the activity, the original query and the products callback
 * captured at construction.
 */
package app.callbacks;

import com.belrito.base.activity.IntegrationSearchFilterActivity;

import analytics.ProductsCallback;
import app.shopify2.ResultCallback2;

public final class SearchFilterCallback implements ResultCallback2 {
    public final IntegrationSearchFilterActivity activity;
    public final String query;
    public final ProductsCallback filterCallback;

    @Override
    public final void onResult(boolean success, Object[] response) {
        IntegrationSearchFilterActivity activity = this.activity;
        String query = this.query;
        ProductsCallback productsCallback = this.filterCallback;
        // Nothing is done on the calling thread; all handling happens in SearchFilterTask.
        activity.runOnUiThread(new SearchFilterTask(activity, success, response, query, productsCallback));
    }

    public SearchFilterCallback(IntegrationSearchFilterActivity activity, String query, ProductsCallback productsCallback) {
        this.activity = activity;
        this.query = query;
        this.filterCallback = productsCallback;
    }
}
