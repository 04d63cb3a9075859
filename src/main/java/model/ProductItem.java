package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ProductItem: stored app data, with the fields its callers use. */
public class ProductItem extends RealmObject {

    private RealmList<CartItem> cartItems;
    private String collectionId;
    private RealmList<CollectionTag> collections;
    private String currency;
    private String description;
    private String handle;
    private String id;
    private String imageUrl;
    private String name;
    private Double price;
    private String productId;
    private String productType;
    private String shareLink;
    private String storeUrl;
    private RealmList<String> tags;
    private String title;
    private String url;
    private RealmList<VariantType> variantTypes;
    private RealmList<CartItem> variants;
    private boolean favorite;
    private boolean hidden;

    public RealmList<CartItem> getCartItems() {
        return cartItems;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public RealmList<CollectionTag> getCollections() {
        return collections;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHandle() {
        return handle;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public RealmList<VariantType> getVariantTypes() {
        return variantTypes;
    }

    public RealmList<CartItem> getVariants() {
        return variants;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isHidden() {
        return hidden;
    }

    private String externalId;
    private Double salePrice;

    public String getExternalId() {
        return externalId;
    }

    public Double getSalePrice() {
        return salePrice;
    }
}
