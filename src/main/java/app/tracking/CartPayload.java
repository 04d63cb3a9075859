/*
 * Builds the cart analytics payload from a basket together with app-wide state. The current
 * checkout supplies the transaction id, and the cart-quantities map supplies keys that are looked
 * up both as products through SessionManager and as cart items in the default Realm. Basket prices
 * are parsed into doubles, and the line-item quantities are summed into an item count. Product and
 * variant lists are filled in two separate passes over the same keys, so their lengths and order
 * need not match each other.
 */
package app.tracking;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import analytics.SessionManager;
import analytics.ShopUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.CartItem;
import model.ProductItem;

import app.shopify.ApiModels.Basket;
import app.shopify.ApiModels.BasketItemEntry;

/**
 * Cart payload.
 */
public class CartPayload extends BasePayload {

    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("subtotal_cart_value")
    private Double subtotalCartValue;
    @SerializedName("total_cart_value")
    private Double totalCartValue;
    @SerializedName("product_ids")
    private List<String> productIds;
    @SerializedName("cart_items_ids")
    private List<String> cartItemsIds;
    @SerializedName("product_titles")
    private List<String> productTitles;
    @SerializedName("variant_ids")
    private List<String> variantIds;
    @SerializedName("variant_titles")
    private List<String> variantTitles;
    @SerializedName("currency")
    private String currency;
    @SerializedName("product_handles")
    private List<String> productHandles;
    @SerializedName("product_prices")
    private List<Double> productPrices;
    @SerializedName("product_count")
    private int productCount;
    @SerializedName("variant_prices")
    private List<Double> variantPrices;
    @SerializedName("variant_count")
    private int variantCount;
    @SerializedName("total_cart_items_count")
    private int totalCartItemsCount;

    /**
     * CartPayload Constructor
     * @param basket user's cart object
     */
    public CartPayload(Basket basket) {
        // A null basket leaves every cart field unset, so only the base fields remain.
        if(basket != null) {
            // Transaction Id
            if (BelritoApplication.instance.checkout != null) {
                this.transactionId = BelritoApplication.instance.checkout.getId().toString();
            }
            // The checkout id string is cut at its first "?", so "abc?key=1" becomes "abc".
            if (!TextUtils.isEmpty(this.transactionId) &&
                    this.transactionId.contains("?")) {
                this.transactionId = this.transactionId.split("\\?")[0];
            }

            // Subtotal Cart Value
            if(basket.getSubtotalPrice() != null) {
                // A parse failure is swallowed and leaves the value null instead of failing the
                // payload.
                try {
                    this.subtotalCartValue = ShopUtils.parseDoubleSafe(
                            basket.getSubtotalPrice().getAmount());
                } catch (Exception ignored) {

                }
            }

            // Total Cart Value
            if (basket.getTotalPrice() != null) {
                try {
                    this.totalCartValue = ShopUtils.parseDoubleSafe(
                            basket.getTotalPrice().getAmount());
                } catch (Exception ignored) {

                }
            }

            // Response payload for product fields
            List<String> productIds = new ArrayList<>();
            List<String> productTitles = new ArrayList<>();
            List<String> productHandles = new ArrayList<>();
            List<Double> productPrices = new ArrayList<>();

            // Each key of the cart-quantities map is treated as a product id here and as a cart
            // item id in the second pass.
            for (Iterator<?> productIter = BelritoApplication.instance.getCartQuantities().keySet().iterator();
                 productIter.hasNext(); ) {
                String productId = (String) productIter.next();
                ProductItem productItem = SessionManager.findProduct(productId);
                if (productItem != null) {
                    // Ids, titles and handles are de-duplicated, but a price is added for every
                    // found product, with 0.0 when it has none. Two found products that share a
                    // title give one title and two prices.
                    if (!productIds.contains(productItem.getProductId())) {
                        productIds.add(productItem.getProductId());
                    }
                    if (!TextUtils.isEmpty(productItem.getTitle()) &&
                            !productTitles.contains(productItem.getTitle())) {
                        productTitles.add(productItem.getTitle());
                    }
                    if (!TextUtils.isEmpty(productItem.getHandle()) &&
                            !productHandles.contains(productItem.getHandle())) {
                        productHandles.add(productItem.getHandle());
                    }
                    if (productItem.getPrice() != null) {
                        productPrices.add(productItem.getPrice());
                    } else {
                        productPrices.add(0.0);
                    }
                }
            }
            // Product Ids
            this.productIds = productIds;
            // Product Titles
            this.productTitles = productTitles;
            // Product Handles
            this.productHandles = productHandles;
            // Product Prices
            this.productPrices = productPrices;
            // Product Counts
            this.productCount = this.productIds.size();

            // Response payload for variant fields
            List<String> variantIds = new ArrayList<>();
            // productCount above is the number of distinct product ids, not the quantity in the
            // cart; the variant lists below come from locally stored cart items.
            List<String> variantTitles = new ArrayList<>();
            List<Double> variantPrices = new ArrayList<>();

            for (Iterator<?> cartIter = BelritoApplication.instance.getCartQuantities().keySet().iterator();
                 cartIter.hasNext(); ) {
                String cartProductID = (String) cartIter.next();
                // Looks up the cart item in the default Realm instance using the same key.
                CartItem cartItem =
                        SessionManager.findCartItem(Realm.getDefaultInstance(),
                                cartProductID);
                if (cartItem != null) {
                    // Variant ids are the non-empty keys, de-duplicated. Titles are added for
                    // every found item, null titles included, and prices only when present, so the
                    // three lists can differ in length.
                    if (!TextUtils.isEmpty(cartProductID) &&
                            !variantIds.contains(cartProductID)) {
                        variantIds.add(cartProductID);
                    }
                    variantTitles.add(cartItem.getVariantTitle());
                    if (cartItem.getVariantPrice() != null) {
                        variantPrices.add(cartItem.getVariantPrice());
                    }
                }
            }
            // Variant Ids
            this.variantIds = variantIds;
            // Variant Titles
            this.variantTitles = variantTitles;
            // Variant Prices
            this.variantPrices = variantPrices;
            // Variant Counts
            this.variantCount = this.variantIds.size();

            // Total Cart Items Count
            int totalCartItemsCount = 0;
            for (Iterator<BasketItemEntry> itemIter
                         = basket.getLineItems().getEdges().iterator(); itemIter.hasNext(); ) {
                // Each line item's quantity is unboxed, so a null quantity would throw
                // NullPointerException here.
                Integer quantity = itemIter.next().getNode().getQuantity();
                totalCartItemsCount += quantity;
            }
            // This sums quantities, so two units of one product count as 2, where productCount
            // counts 1.
            this.totalCartItemsCount = totalCartItemsCount;

            // Currency
            this.currency = basket.getCurrencyCode();
        }
    }

}
