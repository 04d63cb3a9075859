package tasks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.shopify2.ResultCallback3;

/**
 * Answer of ShopifyApi.fetchDeliveryOptions (the checkout's REST delivery_options.json): reports
 * (true, the "delivery_options" list, or the whole answer when it has no such list).
 */
public final class DeliveryOptionsListener implements Response.Listener<JSONObject> {
    public final ResultCallback3 callback;

    public DeliveryOptionsListener(ResultCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        Object options = response == null ? null : response.opt("delivery_options");
        callback.onResult(true, options != null ? options : response);
    }
}
