/*
 * Receives the translation response for checkout line items, writes each translated title back
 * into its line item or that item's variant in place, and hands the same list to the wrapped
 * callback. The parser gets the response together with the keys. Each resulting update names its
 * target by type, key and list index.
 */
package analytics;

import translation.ProductUpdate;

import app.shopify.ApiModels;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckoutLineItemCallback implements app.shopify2.ResultCallback2 {

    public final app.shopify2.ResultCallback2 callback;
    /**
     * Line items that the updates index into. Entries must be BasketItem objects, because each
     * matching update casts the element at its index.
     */
    public final List items;
    public final ArrayList keys;

    public CheckoutLineItemCallback(ArrayList keys, List result, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.items = result;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        if (success) {
            JSONObject resp = (JSONObject) results[0];
            ArrayList<ProductUpdate> updates = JsonParser.applyWordTranslations(resp, keys);
            List items = this.items;
            // Write translated titles into the line items and their variants
            for (ProductUpdate update : updates) {
                if (update.type.equals("checkoutLineItem")) {
                    if (update.key.equals("keyName")) {
                        String translation = update.translatedValue;
                        // For example, an update with type checkoutLineItem, key keyName and index
                        // 2 overwrites the title of items.get(2). An index outside the list
                        // throws.
                        app.shopify.ApiModels.Response li = (app.shopify.ApiModels.BasketItem) items.get(update.index);
                        li.responseData.put(li.getKey("title"), translation);
                    } else if (update.key.equals("keyVariantType")) {
                        String translation = update.translatedValue;
                        app.shopify.ApiModels.Response li = ((app.shopify.ApiModels.BasketItem) items.get(update.index)).getVariant();
                        li.responseData.put(li.getKey("title"), translation);
                    }
                }

            }
            callback.onResult(true, items);

        } else {
            callback.onResult(true, items);
        }
    }
}
