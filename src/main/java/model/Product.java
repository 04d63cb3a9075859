/*
 * Stores a product as a Realm object that implements ProductRealmInterface, with a getter and
 * setter for each stored field: prices, texts, ids, flags and linked lists of variants, variant
 * types, media, tags, collections and metafields. A few accessors derive from others: getName
 * reads getTitle, getCurrency reads getCurrencyCode, getProductId reads getId, and getPriceValue
 * turns a missing price into 0. These derived accessors hold no state of their own, so a change
 * made through setTitle, setCurrencyCode or setId shows at once in their results.
 */
package model;

import io.realm.ProductRealmInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/** Product: a stored entity; ProductRealmInterface lists its stored properties. */
public class Product extends RealmObject implements ProductRealmInterface {

    private Integer position;
    private String vendor;
    private String productType;
    private String handle;
    /**
     * Boxed Integer, so an unset stock count stays null rather than 0.
     */
    private Integer inventory;
    private String id;
    private String title;
    private String description;
    private String imageUrl;
    private String shopifyId;
    /**
     * Price texts and numeric prices are separate fields; nothing here keeps compareAtPriceText in
     * step with originalPrice, or priceText with price.
     */
    private String compareAtPriceText;
    private String currencyCode;
    private Double originalPrice;
    /**
     * Boxed Double that is null when unset; getPriceValue is the accessor that never returns null.
     */
    private Double price;
    private String priceText;
    private String tagsText;
    private RealmList<Variant> variants;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer value) {
        this.position = value;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String value) {
        this.vendor = value;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String value) {
        this.productType = value;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String value) {
        this.handle = value;
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer value) {
        this.inventory = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    public String getShopifyId() {
        return shopifyId;
    }

    public void setShopifyId(String value) {
        this.shopifyId = value;
    }

    public String getCompareAtPriceText() {
        return compareAtPriceText;
    }

    public void setCompareAtPriceText(String value) {
        this.compareAtPriceText = value;
    }

    /** The product's name: its title. */
    public String getName() {
        return getTitle();
    }

    /** The currency of the price: the currency code. */
    public String getCurrency() {
        return getCurrencyCode();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double value) {
        this.originalPrice = value;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double value) {
        this.price = value;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String value) {
        this.priceText = value;
    }

    public String getTagsText() {
        return tagsText;
    }

    public void setTagsText(String value) {
        this.tagsText = value;
    }

    public RealmList<Variant> getVariants() {
        return variants;
    }

    public void setVariants(RealmList<Variant> value) {
        this.variants = value;
    }

    /**
     * Primitive flag, so it reads false until setAvailableForSale(true) is called.
     */
    private boolean availableForSale;

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public void setAvailableForSale(boolean value) {
        this.availableForSale = value;
    }

    /** The price, or 0 when there is none. */
    public Double getPriceValue() {
        return price == null ? 0.0 : price;
    }

    /**
     * Media comes from the com.belrito.base.model package rather than this one, hence the fully
     * qualified name.
     */
    private RealmList<com.belrito.base.model.Media> mediaList;

    /** The product's media (images, videos, external videos, 3D models) in Storefront order. */
    public RealmList<com.belrito.base.model.Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(RealmList<com.belrito.base.model.Media> mediaList) {
        this.mediaList = mediaList;
    }

    /** The product's Storefront id, as the media pager and photo viewer name it. */
    public String getProductId() {
        return getId();
    }

    /**
     * Defaults to false, like availableForSale.
     */
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean value) {
        this.favorite = value;
    }

    /**
     * variantTypes and variants are set separately, so nothing here checks that they match.
     */
    private RealmList<VariantType> variantTypes;

    public RealmList<VariantType> getVariantTypes() {
        return variantTypes;
    }

    public void setVariantTypes(RealmList<VariantType> variantTypes) {
        this.variantTypes = variantTypes;
    }

    /**
     * This tag list is independent of tagsText; setting one does not rebuild the other.
     */
    private RealmList<String> tags;

    public RealmList<String> getTags() {
        return tags;
    }

    public void setTags(RealmList<String> tags) {
        this.tags = tags;
    }

    private RealmList<CollectionTag> collections;

    public RealmList<CollectionTag> getCollections() {
        return collections;
    }

    public void setCollections(RealmList<CollectionTag> collections) {
        this.collections = collections;
    }

    /** The metafields the product query asked for (those the theme's product tabs name). */
    private RealmList<ProductMetafield> metafields;

    public RealmList<ProductMetafield> getMetafields() {
        return metafields;
    }

    public void setMetafields(RealmList<ProductMetafield> metafields) {
        this.metafields = metafields;
    }
}
