/*
 * Serves two callback roles over one target, and the target's required type depends on the role.
 * Used as a ResultCallback3, the target must be a ShopWebViewClient. Used as a Volley listener, it
 * must be a ResultCallback2.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

import org.json.JSONObject;

import analytics.RunIfFlagTask;
import analytics.ShopWebViewClient;

public final class ResultListener implements ResultCallback3, Response.Listener<JSONObject> {
    public final Object target;

    public ResultListener(final Object target) {
        this.target = target;
    }

    @Override
    public void onResult(final boolean success, final Object[] values) {
        final ShopWebViewClient client = (ShopWebViewClient) target;
        // Deliver the result on the UI thread
        new Handler(Looper.getMainLooper()).post(new RunIfFlagTask(client, success));
    }

    /**
     * Every Volley response counts as success, with the JSON object passed on as the value.
     */
    @Override
    public void onResponse(JSONObject response) {
        ((ResultCallback2) target).onResult(true, response);
    }
}
