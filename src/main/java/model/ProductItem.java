/*
 * Stores one product as listed or carted, as a Realm object with plain accessors: ids, names,
 * prices, links, tags, collections, variant types, metafields, images and two lists of CartItem.
 * No accessor derives a value from another field, so id, productId and externalId, and also name
 * and title, are independent fields that callers set and read separately.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ProductItem: stored app data, with the fields its callers use. */
public class ProductItem extends RealmObject {

    /**
     * cartItems and variants both hold CartItem objects, not Variant as in Product; they are
     * distinct lists with their own accessors.
     */
    private RealmList<CartItem> cartItems;
    /** The collection the product was listed in ("" when it came from elsewhere). */
    private String collectionId = "";
    private RealmList<CollectionTag> collections;
    private String currency;
    private String description;
    private String handle;
    private String id;
    private String imageUrl;
    private String name;
    /**
     * price and salePrice are separate boxed Doubles; nothing here chooses between them, and
     * either one can be null.
     */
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
    /**
     * Primitive flags, so they default to false.
     */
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

    /**
     * currency is a plain text field; ProductItem has no currencyCode field.
     */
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

    /**
     * Here name is a field of its own, unlike in Product, whose getName returns the title.
     */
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

    /**
     * storeUrl, url and shareLink are three separate link fields, with no fallback from one to
     * another.
     */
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

    /**
     * Replaces the empty-string default; passing null stores null, so getCollectionId then returns
     * null rather than "".
     */
    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollections(RealmList<CollectionTag> collections) {
        this.collections = collections;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setTags(RealmList<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVariants(RealmList<CartItem> variants) {
        this.variants = variants;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    /** The metafields the product query asked for (those the theme's product tabs name). */
    private RealmList<ProductMetafield> metafields;

    public RealmList<ProductMetafield> getMetafields() {
        return metafields;
    }

    public void setMetafields(RealmList<ProductMetafield> metafields) {
        this.metafields = metafields;
    }

    /** The product's photos, in the store's order (the product queries' images). */
    private RealmList<ImageItem> images;

    public RealmList<ImageItem> getImages() {
        return images;
    }

    /**
     * images holds ImageItem entries and is separate from imageUrl; nothing keeps the two in step.
     */
    public void setImages(RealmList<ImageItem> images) {
        this.images = images;
    }
}
