/*
 * Stores one cart line in Realm: the product and its chosen variant, several separate price
 * fields, currency, images, and name/value lists for options, tags and variant details. Every
 * field has a getter, but baseUrl, images, options, tags, variantPrice and name have no setter in
 * this class, so code here can only read them.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** CartItem: stored app data, with the fields its callers use. */
public class CartItem extends RealmObject {

    /**
     * Has no setter here; it keeps whatever value the stored object already holds.
     */
    private String baseUrl;
    private String collectionId;
    private String currency;
    private String currencyCode;
    private String id;
    /**
     * Images and the three CollectionTag lists below are Realm lists; options, tags and
     * variantInfos each hold name/value pairs but are kept as separate lists.
     */
    private RealmList<ImageItem> images;
    private RealmList<CollectionTag> options;
    /**
     * The four price fields (price, priceAmount, priceValue, variantPrice) are each stored
     * independently and may be null; nothing here derives one from another, so callers must choose
     * which to read.
     */
    private Double price;
    private Double priceAmount;
    private Double priceValue;
    private String productId;
    private String productName;
    /**
     * Boxed like the other prices; null means no sale price was set, not a price of zero.
     */
    private Double salePrice;
    private RealmList<CollectionTag> tags;
    private String title;
    private String variantId;
    private RealmList<CollectionTag> variantInfos;
    private Double variantPrice;
    private String variantTitle;
    private String variantsName;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getId() {
        return id;
    }

    public RealmList<ImageItem> getImages() {
        return images;
    }

    public RealmList<CollectionTag> getOptions() {
        return options;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceAmount() {
        return priceAmount;
    }

    public Double getPriceValue() {
        return priceValue;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public RealmList<CollectionTag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVariantId() {
        return variantId;
    }

    public RealmList<CollectionTag> getVariantInfos() {
        return variantInfos;
    }

    public Double getVariantPrice() {
        return variantPrice;
    }

    public String getVariantTitle() {
        return variantTitle;
    }

    public String getVariantsName() {
        return variantsName;
    }

    /**
     * Kept apart from productName, title and variantTitle; setting any of those does not change
     * this field.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceAmount(Double priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setVariantInfos(RealmList<CollectionTag> variantInfos) {
        this.variantInfos = variantInfos;
    }

    public void setVariantTitle(String variantTitle) {
        this.variantTitle = variantTitle;
    }

    public void setVariantsName(String variantsName) {
        this.variantsName = variantsName;
    }

    public void setPriceValue(Double priceValue) {
        this.priceValue = priceValue;
    }

    /** Whether the store sells the variant now (the product queries' availableForSale); null when not asked. */
    private Boolean availableForSale;

    /**
     * Returns null, not false, when availability was never set; unboxing it directly into a
     * boolean would then throw a NullPointerException.
     */
    public Boolean getAvailableForSale() {
        return availableForSale;
    }

    public void setAvailableForSale(Boolean availableForSale) {
        this.availableForSale = availableForSale;
    }
}
