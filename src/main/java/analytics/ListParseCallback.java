/*
 * Applies the word translations in the response to a menu list and forwards that list.
 * JsonParser.applyWordTranslations builds updates from the response and keys, and
 * applyMenuTranslations writes them into the items in place.
 */
package analytics;

import translation.ProductUpdate;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListParseCallback implements app.shopify2.ResultCallback2 {
    public final List items;
    public final app.shopify2.ResultCallback2 callback;
    public final ArrayList keys;

    public ListParseCallback(ArrayList keys, List items, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        if (success) {
            JSONObject resp = (JSONObject) results[0];
            ArrayList<ProductUpdate> updates = JsonParser.applyWordTranslations(resp, keys);
            List items = this.items;
            JsonParser.applyMenuTranslations(items, updates);
            callback.onResult(true, items);

        } else {
            // Without a response, the list is forwarded untranslated, still with true.
            callback.onResult(true, items);
        }
    }

}
