/*
 * Serves two unrelated callbacks, and its fields change type with the use. As ResultCallback3 it
 * takes the basket activity and two strings, hides the loading view, and on success runs a
 * follow-up runnable with those strings. As a Volley ErrorListener it takes a JSONObject and a
 * ResultCallback2, logs the error, and reports failure.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;
import app.shopify2.ResultCallback3;

public final class LanguageShopCallback implements ResultCallback3, Response.ErrorListener {
    public final Object target;
    public final String query;
    public final Object source;

    @Override
    public void onResult(boolean success, Object[] objArr) {
        CommonBasketActivity activity = (CommonBasketActivity) target;
        String usageId = query;
        String src = (String) source;

        boolean z = CommonBasketActivity.isOpen;
        Objects.requireNonNull(activity);
        // The loading view is hidden on every result, which undoes the show done by
        // BasketRequestClickListener before its request.
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.GONE));
        if (success) {
            activity.runOnUiThread(new AppsFlyerCallback(activity, usageId, src));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject json = (JSONObject) target;
        String usageId = query;
        ResultCallback2 callback = (ResultCallback2) source;
        // The request JSON, the error, the "LangShop" tag and the usage id are logged before the
        // caller hears of the failure.
        ErrorLogger.log(json, error, "LangShop", usageId, null);
        callback.onResult(false);
        error.printStackTrace();
    }

    public LanguageShopCallback(Object activity, String usageId, Object src) {
        this.target = activity;
        this.query = usageId;
        this.source = src;
    }
}
