/*
 * Translation step for a menu list. JsonParser.applyTranslationResponse turns the response and
 * keys into updates, applyMenuTranslations writes those updates into the items, and the same list
 * object is forwarded.
 */
package analytics;

import translation.ProductUpdate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Applies the LangShop translations of the response to the menu items in place, then passes the
 * list on.
 */
public final class JsonListParseCallback implements app.shopify2.ResultCallback2 {
    public final ArrayList keys;
    public final List items;
    public final app.shopify2.ResultCallback2 callback;

    @Override
    public final void onResult(boolean success, Object[] results) {
        ArrayList keys = this.keys;
        List items = this.items;
        app.shopify2.ResultCallback2 callback = this.callback;

        if (success) {
            // results[0] must be the JSONObject response; any other type throws ClassCastException
            // here.
            ArrayList<ProductUpdate> updates = JsonParser.applyTranslationResponse((JSONObject) results[0], keys);
            JsonParser.applyMenuTranslations(items, updates);
            callback.onResult(true, items);
        } else {
            // When the request failed, the list is forwarded untranslated and the next callback
            // still receives true with it.
            callback.onResult(true, items);
        }
    }

    public JsonListParseCallback(ArrayList keys, List items, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.items = items;
        this.callback = callback;
    }
}
