/*
 * Translates a list of collections and copies the new titles onto a second list whose items share
 * the same ids. The response is turned into updates and written into sourceItems, and then every
 * source item is compared with every target item by getId. Only the target list is forwarded, and
 * a failure reports false with no items.
 */
package analytics;

import translation.ProductUpdate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MatchLineItemsCallback implements app.shopify2.ResultCallback2 {
    public final ArrayList keys;
    public final ArrayList sourceItems;
    public final List targetItems;
    public final app.shopify2.ResultCallback2 callback;

    @Override
    public final void onResult(boolean success, Object[] results) {
        ArrayList keys = this.keys;
        List sourceItems = this.sourceItems;
        List targetItems = this.targetItems;
        app.shopify2.ResultCallback2 callback = this.callback;

        if (success) {
            System.currentTimeMillis();

            ArrayList<ProductUpdate> updates = JsonParser.applyTranslationResponse((JSONObject) results[0], keys);
            JsonParser.applyCollectionTranslations(sourceItems, updates);

            // Copy translated titles onto the matching target items
            for (model.CategoryModel sourceItem : (List<model.CategoryModel>) sourceItems) {
                for (model.CategoryModel targetItem : (List<model.CategoryModel>) targetItems) {

                    // Ids are compared with equals, so each target whose id matches receives the
                    // title. With 3 sources and 4 targets this runs 12 comparisons, and targets
                    // with no match keep their titles.
                    if (sourceItem.getId().equals(targetItem.getId())) {
                        targetItem.setTitle(sourceItem.getTitle());
                    }
                }
            }

            System.currentTimeMillis();

            callback.onResult(true, targetItems);
        } else {
            callback.onResult(false);
        }
    }

    public MatchLineItemsCallback(ArrayList keys, ArrayList sourceItems, List targetItems, app.shopify2.ResultCallback2 callback) {
        this.keys = keys;
        this.sourceItems = sourceItems;
        this.targetItems = targetItems;
        this.callback = callback;
    }
}
