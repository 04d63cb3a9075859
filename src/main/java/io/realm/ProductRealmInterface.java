/*
 * Declares ten getter and setter pairs of matching types. position and inventory are boxed
 * Integer, so they can carry null, and the rest are Strings.
 */
package io.realm;

public interface ProductRealmInterface {
    Integer getPosition();

    String getVendor();

    void setVendor(String value);

    String getProductType();

    String getHandle();

    Integer getInventory();

    void setProductType(String value);

    void setHandle(String value);

    String getId();

    void setId(String value);

    void setTitle(String value);

    void setDescription(String value);

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getShopifyId();

    void setImageUrl(String value);

    void setShopifyId(String value);

    void setPosition(Integer value);

    void setInventory(Integer value);
}
