/*
 * Main-thread runnable, posted by MainThreadResultCallback2, that writes translated text into a
 * list of ProductItem objects. On success, args[0] is the JSONObject and keys is the list given to
 * JsonParser.applyWordTranslations. Only updates of type "product" are applied, located by index,
 * childIndex and subChildIndex. The callback then gets true and the list, whether or not anything
 * was translated.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import model.CartItem;
import model.CollectionTag;
import model.ProductItem;
import model.VariantType;
import translation.ProductUpdate;
import app.shopify2.ResultCallback2;

public final class ProductJsonApplier implements Runnable {
    /**
     * Despite its name, this holds the success flag.
     */
    public final boolean id;
    public final Object[] args;
    public final ArrayList keys;
    public final List items;
    public final ResultCallback2 callback;

    public ProductJsonApplier(boolean id, Object[] args, ArrayList keys, List items,
            ResultCallback2 callback) {
        this.id = id;
        this.args = args;
        this.keys = keys;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean z = this.id;
        Object[] objArr = this.args;
        ArrayList arrayList = this.keys;
        List list = this.items;
        ResultCallback2 resultCallback2 = this.callback;
        if (z) {
            ArrayList<ProductUpdate> applyWordTranslations = JsonParser.applyWordTranslations((JSONObject) objArr[0], arrayList);
            for (ProductUpdate productUpdate : applyWordTranslations) {
                if (productUpdate.type.equals("product")) {
                    // "keyName" and "keyDesc" set the product's name and description.
                    // "keyVariantType" renames variant type childIndex. "keyVariantInfo" renames
                    // variant info subChildIndex of cart item childIndex. For example, index 2,
                    // childIndex 1, subChildIndex 0 renames the first variant info of the second
                    // cart item of the third product. Any index out of range throws, and the
                    // callback is skipped.
                    if (productUpdate.key.equals("keyName")) {
                        ((ProductItem) list.get(productUpdate.index)).setName(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyDesc")) {
                        ((ProductItem) list.get(productUpdate.index)).setDescription(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyVariantType")) {
                        ((VariantType) ((ProductItem) list.get(productUpdate.index)).getVariantTypes().get(productUpdate.childIndex)).setName(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyVariantInfo")) {
                        ((CollectionTag) ((CartItem) ((ProductItem) list.get(productUpdate.index)).getCartItems().get(productUpdate.childIndex)).getVariantInfos().get(productUpdate.subChildIndex)).setName(productUpdate.translatedValue);
                    }
                }
            }
            resultCallback2.onResult(true, this.items);
        } else {
            // Failure still reports true with the untouched list.
            resultCallback2.onResult(true, this.items);
        }
    }
}
