/*
 * Volley error listener for a Weglot request. It logs the failure under the request label and then
 * tells the ResultCallback2 the call failed, passing no result arguments.
 */
package analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

public final class ErrorCallback implements Response.ErrorListener {
    public final String label;
    public final ResultCallback2 callback;

    public ErrorCallback(String str, ResultCallback2 resultCallback2) {
        this.label = str;
        this.callback = resultCallback2;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String str = this.label;
        ResultCallback2 resultCallback2 = this.callback;
        // An empty string stands in for the request body, because this listener is given only a
        // label.
        ErrorLogger.log("", error, "Weglot", str, null);
        // The callback hears false before the stack trace is printed.
        resultCallback2.onResult(false);
        error.printStackTrace();
    }
}
