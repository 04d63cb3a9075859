/*
 * Builds an analytics payload for a product or a collection, chosen by the itemType string, and
 * fills the title and image details from records in the default Realm. Any itemType other than
 * "PRODUCT" or "CATEGORY" leaves only the base fields.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

import analytics.SessionManager;

import io.realm.Realm;

import model.CategoryModel;
import model.ProductItem;

/**
 * Item payload for products and collections.
 */
public class ItemPayload extends BasePayload {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_title")
    private String productTitle;
    @SerializedName("collection_id")
    private String collectionId;
    @SerializedName("collection_title")
    private String collectionTitle;
    @SerializedName("url")
    private String url;
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * ItemPayload constructor.
     * @param id Current selected product id.
     * @param itemType Current selected item type.
     */
    public ItemPayload(String id, String itemType) {
        // Conditioning on type of item model passed.
        if ("PRODUCT".equals(itemType)) {
            ProductItem productItem = SessionManager
                    .findProduct(Realm.getDefaultInstance(), id);
            // The id is recorded even when no product is found; String.valueOf turns a null id
            // into the text "null".
            this.productId = String.valueOf(id);
            if(productItem != null) {
                this.productTitle = productItem.getTitle();
                this.imageUrl = productItem.getImageUrl();
                this.url = productItem.getUrl();
            }
        } else if ("CATEGORY".equals(itemType)) {
            CategoryModel categoryModel = SessionManager.findCategory(
                    Realm.getDefaultInstance(), id);
            // The collection id is kept as given even when no category is found; the title and
            // image url come only from a found category.
            this.collectionId = id;
            if(categoryModel != null) {
                this.collectionTitle = categoryModel.getTitle();
                this.imageUrl = categoryModel.getImage().getUrl();
            }
        }
    }

}
