package app.checkout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * SearchSpring's error listener for the requests that SearchRequests.sendRequest sends: logs the
 * failed URL and reports the failure to the search's callback.
 */
public final class CheckoutRecreateCallback implements Response.ErrorListener {
    public final String url;
    public final ResultCallback2 callback;

    public CheckoutRecreateCallback(String url, ResultCallback2 callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.log(url, error, "SearchSpring", "searchSpring", null);
        callback.onResult(false);
    }
}
