/*
 * Checks requested cart quantities against the per-variant limits returned by a product-variants
 * query and reports the variants whose quantity must change. For each entry with a maximum
 * quantity, a limited variant whose product is not selected in Realm gets its maximum, floored at
 * 0, when the requested quantity is above it. A variant that is not limited and is marked in the
 * application's variant cache gets 0. The listener receives true with the map when any variant
 * changed and true alone when none did. It receives false, after logging, when the response failed
 * or returned no entries.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import analytics.SessionManager;
import app.graphql.ResponseObject;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.ProductEntry;
import app.shopify.ApiModels.ProductVariantEntry;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.SuccessResponse;
import io.realm.Realm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ProductVariantsRunnable implements Runnable {
    public final ShopifyResponse event;
    /**
     * Maps variant id strings to the requested Integer counts. Every limited variant in the answer
     * that reaches the comparison needs an entry here, because its value is unboxed with intValue.
     */
    public final LinkedHashMap quantities;
    public final ResultCallback2 listener;
    public final QueryBuilder query;

    public ProductVariantsRunnable(ShopifyResponse event,
                                   LinkedHashMap quantities,
                                   ResultCallback2 listener,
                                   QueryBuilder query) {
        this.event = event;
        this.quantities = quantities;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public final void run() {
        ShopifyResponse event = this.event;
        LinkedHashMap quantities = this.quantities;
        ResultCallback2 listener = this.listener;
        QueryBuilder query = this.query;
        if (event instanceof SuccessResponse) {
            SuccessResponse success = (SuccessResponse) event;
            ResponseObject data = success.state.data;
            if (data != null && ((ProductCollection) data).getEntries() != null
                    && ((ProductCollection) success.state.data).getEntries().size() > 0) {
                List<ProductEntry> entries = ((ProductCollection) success.state.data).getEntries();
                // Keys are variant ids and values are the quantity each of those variants should
                // be set to.
                HashMap hashMap = new HashMap<>();
                for (ProductEntry entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    ProductVariantEntry variantEntry = (ProductVariantEntry) entry;
                    // An entry without a maximum quantity is skipped entirely, including the cache
                    // check in the branch for variants that are not limited.
                    if (variantEntry.getMaxQuantity() == null) {
                        continue;
                    }
                    if (variantEntry.isLimited() != null && variantEntry.isLimited()) {
                        String productId = entry.getId().value;
                        boolean selected = false;
                        // Any exception in the Realm lookup leaves selected false, so the limit is
                        // still applied.
                        try {
                            Realm realm = Realm.U();
                            Realm realm2 = Realm.U();
                            selected = SessionManager.findProduct(realm, SessionManager.findRealmProduct(realm2, productId).getRealmObject()).isSelected();
                        } catch (Exception e) {
                        }
                        // For example, a maximum of 3 with 5 requested stores 3, while 2 requested
                        // stores nothing. A maximum of 0 or below fails the >= 1 test, so the
                        // variant is left out in this branch.
                        if (!selected && (variantEntry.getMaxQuantity() == null || variantEntry.getMaxQuantity().intValue() >= 1)
                                && ((Integer) quantities.get(variantEntry.getId().value)).intValue() > variantEntry.getMaxQuantity().intValue()) {
                            hashMap.put(variantEntry.getId().value,
                                    variantEntry.getMaxQuantity().intValue() < 0 ? 0 : variantEntry.getMaxQuantity().intValue());
                        }
                    } else {
                        // For a variant that is not limited, any cache entry under the entry's id
                        // sets that variant's quantity to 0.
                        Object mark = BelritoApplication.instance.getVariantCache().get(entry.getId().value);
                        if (mark != null) {
                            hashMap.put(variantEntry.getId().value, 0);
                        }
                    }
                }
                if (hashMap.size() > 0) {
                    listener.onResult(true, hashMap);
                } else {
                    listener.onResult(true);
                }
            } else {
                ErrorLogger.log(query, event, "Shopify", "getProductVariantsByIds", null);
                listener.onResult(false);
            }
        } else {
            ErrorLogger.log(query, event, "Shopify", "getProductVariantsByIds", null);
            listener.onResult(false);
        }
    }
}
