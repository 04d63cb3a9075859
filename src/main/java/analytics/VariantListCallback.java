/*
 * Wraps a ResultCallback2 so loaded variant items get translations before they reach delegate. On
 * success the first result must be a JSONObject: JsonParser.applyWordTranslations builds
 * ProductUpdate entries from it and cachedItems, applyCollectionTranslations applies them to
 * items, and delegate gets true with that same list. On failure delegate still gets true, with
 * items unchanged here.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shopify2.ResultCallback2;
import translation.ProductUpdate;

public class VariantListCallback implements ResultCallback2 {
    public final ArrayList cachedItems;
    public final List items;
    public final ResultCallback2 delegate;

    public VariantListCallback(ArrayList cachedItems, List items, ResultCallback2 delegate) {
        this.cachedItems = cachedItems;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public void onResult(boolean value, @Nullable Object... resultSet) {
        if (value) {
            ArrayList<ProductUpdate> localUpdates =
                    JsonParser.applyWordTranslations((JSONObject) resultSet[0], cachedItems);

            List updatedList = items;

            JsonParser.applyCollectionTranslations(updatedList, localUpdates);
            delegate.onResult(true, updatedList);
        } else {
            delegate.onResult(true, items);
        }
    }
}
