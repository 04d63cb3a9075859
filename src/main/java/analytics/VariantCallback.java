/*
 * Applies translated titles to orders. On success the JSON in args[0] is merged with the stored
 * list by JsonParser.applyWordTranslations, and each "order" update writes into the options list.
 * The list is then passed to the wrapped callback.
 */
package analytics;

import app.shopify.ApiModels;
import com.shopify.graphql.support.AbstractResponse;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import translation.ProductUpdate;

public class VariantCallback implements ResultCallback2 {
    public final ResultCallback2 callback;
    public final List options;
    public final ArrayList list;

    public VariantCallback(ArrayList list, List options, ResultCallback2 callback) {
        this.list = list;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        List ops = options;
        if (success) {
            ArrayList<ProductUpdate> results = JsonParser.applyWordTranslations((JSONObject) args[0], list);
            Iterator<ProductUpdate> iterator = results.iterator();

            while (iterator.hasNext()) {
                ProductUpdate up = iterator.next();
                if (up.type.equals("order")) {
                    if (up.key.equals("keyName")) {
                        String v = up.translatedValue;
                        // index picks the OrderEdge in options and childIndex the line item within
                        // it; either one out of range throws IndexOutOfBoundsException. keyName
                        // sets the line item's own title.
                        ApiModels.Response node = ((ApiModels.OrderLineEntry) ((ApiModels.OrderEdge) ops.get(up.index)).getNode().getLineItems().getEdges().get(up.childIndex)).getNode();
                        node.responseData.put(node.getKey("title"), v);
                    } else if (up.key.equals("keyVariantType")) {
                        String v = up.translatedValue;
                        // keyVariantType writes the title of that line item's variant instead.
                        ApiModels.Response node = ((ApiModels.OrderLineEntry) ((ApiModels.OrderEdge) ops.get(up.index)).getNode().getLineItems().getEdges().get(up.childIndex)).getNode().getVariant();
                        node.responseData.put(node.getKey("title"), v);
                    }
                }
            }

            callback.onResult(true, ops);
        } else {
            // On failure the options go on untranslated, still flagged true.
            callback.onResult(true, ops);
        }
    }
}
