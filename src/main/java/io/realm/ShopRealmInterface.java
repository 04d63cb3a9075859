/*
 * Declares the accessors for a stored shop record. They cover scalar fields such as name, email,
 * currency and domain, boxed flags, references to Address, Settings, Theme, Customer and other
 * model objects, and RealmList collections of carts, items, collections, push settings and tag
 * strings. Getters and setters are not fully paired: some properties have only a setter, such as
 * setEditable or setTimeZoneOffset, and others only a getter, such as getRevision or
 * getMyShopifyDomain. A caller of this interface can write only what has a setter and read only
 * what has a getter.
 */
package io.realm;

import model.Address;
import model.Cart;
import model.CollectionSync;
import model.Customer;
import model.ImageSettings;
import model.OrderSettings;
import model.Preferences;
import model.PushSetting;
import model.Settings;
import model.ShopItem;
import model.Theme;

/**
 * Accessors for stored Shop properties. Members with primitive types, such as isLoaded,
 * getRevision and setTimeZoneOffset, can never carry null, while boxed Boolean, Integer and Long
 * members can. List-valued properties use RealmList. Address, Settings, Theme and the other model types
 * refer to other stored objects.
 */
public interface ShopRealmInterface {

    /**
     * Takes a String and stands apart from the Address-typed getAddress and setAddress; nothing in
     * this interface links them.
     */
    void setAddress1(String value);

    void setActive(Boolean value);

    Boolean getActive();

    void setPriority(Integer value);

    /**
     * getIsVisible and getVisible are separate getters, and neither has a setter.
     */
    Boolean getIsVisible();

    void setTags(RealmList<String> value);

    /**
     * Returns primitive boolean while setAvailable takes a boxed Boolean, so a null written
     * through the setter cannot come back unchanged from this getter.
     */
    boolean isAvailable();

    void setTaxesIncluded(Boolean value);

    void setCurrency(String value);

    void setEnabled(Boolean value);

    /**
     * The getter is named getTagList while the setter is setTags, though both use RealmList<String>.
     * Renaming one does not rename the other.
     */
    RealmList<String> getTagList();

    /**
     * Pairs with setTimestamp, and both use boxed Long, so a timestamp can round-trip null.
     */
    Long getTimestamp();

    void setFeatured(Boolean value);

    Address getAddress();

    void setCity(String value);

    Boolean getVisible();

    void setPublished(Boolean value);

    void setDefault(Boolean value);

    void setImageSettings(ImageSettings value);

    void setAddress(Address value);

    void setLoaded(boolean value);

    boolean isLoaded();

    String getCountry();

    void setPushSettings(RealmList<PushSetting> value);

    void setPostalCode(String value);

    Boolean getSyncEnabled();

    void setPhone(String value);

    Boolean getDeleted();

    Boolean getHidden();

    Boolean getSearchable();

    void setPreferences(Preferences value);

    void setOnline(Boolean value);

    void setItems(RealmList<ShopItem> value);

    String getRegion();

    void setRequired(Boolean value);

    Settings getSettings();

    void setCustomer(Customer value);

    Boolean getWebhookEnabled();

    long getRevision();

    ImageSettings getImageSettings();

    Boolean getPublic();

    void setName(String value);

    void setSettings(Settings value);

    String getLanguage();

    Boolean getHasOrders();

    OrderSettings getOrderSettings();

    void setOrderSettings(OrderSettings value);

    void setSortOrder(Integer value);

    Boolean getFeatured();

    void setEditable(boolean value);

    String getCity();

    /**
     * As with the tags, getPushSettingsList and setPushSettings differ in name but share the
     * RealmList<PushSetting> type.
     */
    RealmList<PushSetting> getPushSettingsList();

    void setAvailable(Boolean value);

    /**
     * There is a setPostalCode but no setZip or getPostalCode, so each of the two names works in
     * one direction only.
     */
    String getZip();

    /**
     * getDomain has no setDomain, and setDomainName has no getDomainName; they are separate
     * members.
     */
    String getDomain();

    void setInStock(Boolean value);

    Boolean getInStock();

    void setDiscounted(Boolean value);

    Boolean getDiscounted();

    void setDomainName(String value);

    void setBlocked(boolean value);

    void setLocked(Boolean value);

    void setTimeZoneOffset(long value);

    Boolean getHasChanges();

    String getName();

    void setExpired(Boolean value);

    void setBlocking(Boolean value);

    Boolean getExpired();

    RealmList<ShopItem> getItems();

    String getEmail();

    void setEmail(String value);

    void setSynced(boolean value);

    void setTracked(Boolean value);

    String getAccessToken();

    void setAccessToken(String value);

    Preferences getPreferences();

    RealmList<Cart> getCarts();

    void setRegion(String value);

    boolean isDirty();

    Boolean getStatus();

    boolean isReady();

    Integer getVersion();

    void setVerified(boolean value);

    Integer getOwnerId();

    void setOwned(Boolean value);

    void setLanguage(String value);

    void setVersion(Integer value);

    String getId();

    void setId(String value);

    void setTrial(Boolean value);

    Integer getCountLimit();

    boolean isPaid();

    Boolean getSubscribed();

    Boolean getShown();

    void setTheme(Theme value);

    Boolean getReviewed();

    void setCountry(String value);

    Boolean getIsTest();

    void setCollections(RealmList<CollectionSync> value);

    Customer getCustomer();

    String getMyShopifyDomain();

    RealmList<CollectionSync> getCollections();

    void setHasOrders(Boolean value);

    void setSubscribed(Boolean value);

    String getShortName();

    void setShown(Boolean value);

    void setTimestamp(Long value);

    void setCarts(RealmList<Cart> value);

    Theme getTheme();

    String getCurrency();
}
