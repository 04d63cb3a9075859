/*
 * Translation step for a single FastActionModel. JsonParser.applyTranslationResponse turns the
 * response and keys into updates, applyFastActionTranslations writes them into the model, and the
 * same model is forwarded.
 */
package analytics;

import translation.ProductUpdate;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Applies the LangShop translations of the response to the fast-action model in place, then passes
 * the model on.
 */
public final class JsonParseCallback implements app.shopify2.ResultCallback2 {
    public final ArrayList keys;
    public final model.FastActionModel data;
    public final app.shopify2.ResultCallback2 callback;

    @Override
    public final void onResult(boolean success, Object[] results) {
        ArrayList keys = this.keys;
        model.FastActionModel data = this.data;
        app.shopify2.ResultCallback2 callback = this.callback;

        if (success) {
            // results[0] must hold the JSONObject response, since it is cast without a check.
            ArrayList<ProductUpdate> updates = JsonParser.applyTranslationResponse((JSONObject) results[0], keys);
            JsonParser.applyFastActionTranslations(data, updates);
            callback.onResult(true, data);
        } else {
            // A failed request forwards the model unchanged, still flagged true.
            callback.onResult(true, data);
        }
    }

    public JsonParseCallback(ArrayList keys, model.FastActionModel data, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.data = data;
        this.callback = callback;
    }
}
