/*
 * Applies word translations from the response to one FastActionModel and forwards it.
 * JsonParser.applyWordTranslations builds updates from the response and keys, and
 * applyFastActionTranslations writes them into the model in place.
 */
package analytics;

import translation.ProductUpdate;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class ObjectParseCallback implements app.shopify2.ResultCallback2 {
    public final model.FastActionModel result;
    public final app.shopify2.ResultCallback2 callback;
    public final ArrayList keys;

    public ObjectParseCallback(ArrayList keys, model.FastActionModel result, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        if (success) {
            // The first result must be the JSONObject response, because it is cast without a
            // check.
            JSONObject resp = (JSONObject) results[0];
            ArrayList<ProductUpdate> updates = JsonParser.applyWordTranslations(resp, keys);
            model.FastActionModel result = this.result;
            JsonParser.applyFastActionTranslations(result, updates);
            callback.onResult(true, result);

        } else {
            // A failed request still forwards the untranslated model with true.
            callback.onResult(true, result);
        }
    }

}
