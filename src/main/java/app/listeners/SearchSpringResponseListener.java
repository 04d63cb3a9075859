/*
 * Adapts a Volley response listener to a ResultCallback2: the response is handed to the callback
 * as a JSONObject with success true.
 */
package app.listeners;

import com.android.volley.Response;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

public final class SearchSpringResponseListener implements Response.Listener {
    public final Object callback;
    public final Object query;

    public SearchSpringResponseListener(Object callback, Object query) {
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void onResponse(Object response) {
        ResultCallback2 callback = (ResultCallback2) this.callback;
        String queryName = (String) query;
        // If the cast or the callback itself throws, the error is logged under the query name and
        // the callback is called a second time with false and no results.
        try {
            callback.onResult(true, (JSONObject) response);
        } catch (Exception ex) {
            ErrorLogger.log(queryName, ex, "SearchSpring", "searchSpring", null);
            callback.onResult(false);
        }
    }
}
