package errors;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * Error listener of the SearchSpring suggestion request (SearchQueryListener): logs the failed URL
 * and reports the failure to the suggestions' callback.
 */
public final class SuggestErrorListener implements Response.ErrorListener {
    public final String url;
    public final ResultCallback2 callback;

    public SuggestErrorListener(String url, ResultCallback2 callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.log(url, error, "SearchSpring", "searchSpringSuggest", null);
        callback.onResult(false);
    }
}
