package app.tasks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * Boost Commerce's response listener for SearchRequests.sendRequest: hands the answer to the
 * search's callback; if the callback throws, the error is logged and the callback told of failure.
 */
public final class BcSearchResponseListener implements Response.Listener<JSONObject> {
    public final ResultCallback2 callback;
    public final String url;

    public BcSearchResponseListener(ResultCallback2 callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            callback.onResult(true, response);
        } catch (Exception e) {
            ErrorLogger.log(url, e, "BoostSearch", "bcSearchRequest", null);
            callback.onResult(false);
        }
    }
}
