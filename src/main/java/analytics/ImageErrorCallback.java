package analytics;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * Volley error listener of a Weglot request: the request JSON, its URL and the ResultCallback2 to
 * tell of the failure.
 */
public final class ImageErrorCallback implements Response.ErrorListener {
    public final Object json;
    public final Object key;
    public final Object callback;

    public ImageErrorCallback(Object obj, Object obj2, Object obj3) {
        this.json = obj;
        this.key = obj2;
        this.callback = obj3;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject data = (JSONObject) this.json;
        String str = (String) this.key;
        ResultCallback2 resultCallback2 = (ResultCallback2) this.callback;
        // Logs with the request data under "Weglot", then reports failure with no arguments.
        ErrorLogger.log(data, error, "Weglot", str, null);
        resultCallback2.onResult(false);
        error.printStackTrace();
    }
}
