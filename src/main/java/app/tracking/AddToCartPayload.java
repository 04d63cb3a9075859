package app.tracking;

import com.google.gson.annotations.SerializedName;

import analytics.SessionManager;
import model.Product;
import model.ProductItem;

/**
 * Klaviyo "Added To Cart" payload: the product that was added, the line's name and its variant.
 */
public class AddToCartPayload extends BasePayload {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_title")
    private String productTitle;
    @SerializedName("name")
    private String name;
    @SerializedName("variant_id")
    private String variantId;
    @SerializedName("price")
    private Double price;
    @SerializedName("url")
    private String url;
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * @param productItem the product added to the cart; null leaves the product fields unset
     */
    public AddToCartPayload(ProductItem productItem) {
        if (productItem != null) {
            this.productId = productItem.getProductId();
            this.productTitle = productItem.getTitle();
            this.price = productItem.getPrice();
            this.url = productItem.getUrl();
            this.imageUrl = productItem.getImageUrl();
        }
    }

    /**
     * @param product the detail model of the product viewed or added; its list entity
     *                (SessionManager.toListProduct) gives the fields
     */
    public AddToCartPayload(Product product) {
        this(SessionManager.toListProduct(product));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }
}
