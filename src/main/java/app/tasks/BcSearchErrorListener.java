package app.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * Boost Commerce's error listener for SearchRequests.sendRequest: logs the failed URL and reports
 * the failure to the search's callback.
 */
public final class BcSearchErrorListener implements Response.ErrorListener {
    public final String url;
    public final ResultCallback2 callback;

    public BcSearchErrorListener(String url, ResultCallback2 callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.log(url, error, "BoostSearch", "bcSearchRequest", null);
        callback.onResult(false);
    }
}
