package app.tasks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * The answer of a Boost Commerce request (SearchRequests.sendRequest), handed to the search's
 * callback; a failure of the callback itself is logged with the URL and reported as false.
 */
public final class BcSearchResponseListener implements Response.Listener<JSONObject> {
    private final ResultCallback2 callback;
    private final String url;

    public BcSearchResponseListener(ResultCallback2 callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            callback.onResult(true, response);
        } catch (Exception e) {
            ErrorLogger.log(url, e, "BoostSearch", "bcSearch", null);
            callback.onResult(false);
        }
    }
}
