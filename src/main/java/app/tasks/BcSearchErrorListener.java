package app.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * The error listener of a Boost Commerce request (SearchRequests.sendRequest): the failure is
 * logged with the request's URL and the search's callback hears false.
 */
public final class BcSearchErrorListener implements Response.ErrorListener {
    private final String url;
    private final ResultCallback2 callback;

    public BcSearchErrorListener(String url, ResultCallback2 callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.log(url, error, "BoostSearch", "bcSearch", null);
        callback.onResult(false);
    }
}
