/*
 * Single-product form of the translation step. It runs on the calling thread. On success it
 * applies "product" updates to one ProductItem and then passes that product to the callback.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import model.CartItem;
import model.CollectionTag;
import model.ProductItem;
import model.VariantType;
import translation.ProductUpdate;
import app.shopify2.ResultCallback2;

public class ProductJsonCallback implements ResultCallback2 {
    /**
     * This list is passed as the key list to JsonParser.applyWordTranslations.
     */
    public final ArrayList productItems;
    public final ProductItem product;
    public final ResultCallback2 callback;

    public ProductJsonCallback(ArrayList arrayList, ProductItem productItem, ResultCallback2 resultCallback2) {
        this.productItems = arrayList;
        this.product = productItem;
        this.callback = resultCallback2;
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable Object... args) {
        if (isSuccess) {
            ArrayList<ProductUpdate> applyWordTranslations = JsonParser.applyWordTranslations((JSONObject) args[0], productItems);
            ProductItem product = this.product;
            // update.index is never read, so every product update targets this one product. For
            // example, two keyName updates with indices 0 and 3 both rename it, and the later one
            // wins.
            for (ProductUpdate productUpdate : applyWordTranslations) {
                if (productUpdate.type.equals("product")) {
                    if (productUpdate.key.equals("keyName")) {
                        product.setName(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyDesc")) {
                        // childIndex and subChildIndex still index into this product's variant
                        // types and cart items, and an out-of-range value throws before the
                        // callback.
                        product.setDescription(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyVariantType")) {
                        ((VariantType) product.getVariantTypes().get(productUpdate.childIndex)).setName(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyVariantInfo")) {
                        ((CollectionTag) ((CartItem) product.getCartItems().get(productUpdate.childIndex)).getVariantInfos().get(productUpdate.subChildIndex)).setName(productUpdate.translatedValue);
                    }
                }
            }
            this.callback.onResult(true, product);
            return;
        }
        // Failure reports true with the product unchanged.
        this.callback.onResult(true, this.product);
    }
}
