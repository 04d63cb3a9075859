package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import app.shopify2.ResultCallback2;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import model.ArticleModel;
import model.Cart;
import model.CartItem;
import model.CategoryModel;
import model.Customer;
import model.MenuItem;
import model.OfflineNotification;
import model.PageItem;
import model.Product;
import model.ProductItem;
import model.ProfileConfig;
import model.Review;
import model.Settings2;
import model.ShopEntity;
import model.ShowcaseProduct;
import model.ThemeEntity;

/**
 * The app's store of what it keeps between runs: the entities in Realm (settings, shop, theme,
 * customer, products, collections, cart items, menus, articles, pages) and the customer's language
 * choice in the preferences. Screens and tasks read and write them through these static calls.
 * Saves run in one Realm transaction and then report to their callback, if any.
 */
public final class SessionManager {

    private SessionManager() {
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static SharedPreferences preferences() {
        return BelritoApplication.instance.preferences;
    }

    // --- single entities ---

    /** The app's settings, as start-up stored them from the back end's initial data. */
    public static Settings2 getSettings(Realm realm) {
        return realm.where(Settings2.class).findFirst();
    }

    /** The showcase pages' name for {@link #getSettings(Realm)}. */
    public static Settings2 getSession(Realm realm) {
        return getSettings(realm);
    }

    /** The settings the search services' product lists read (page size), from {@link #getSettings(Realm)}. */
    public static Settings2 getListSettings(Realm realm) {
        return getSettings(realm);
    }

    /** The shop (domain, web URL, Storefront access, search settings). */
    public static ShopEntity getShopSettings(Realm realm) {
        return realm.where(ShopEntity.class).findFirst();
    }

    /** The web views' name for {@link #getShopSettings(Realm)}. */
    public static ShopEntity getShop(Realm realm) {
        return getShopSettings(realm);
    }

    /** The size guide's name for {@link #getShopSettings(Realm)}. */
    public static ShopEntity getStoreConfig(Realm realm) {
        return getShopSettings(realm);
    }

    /** The theme (layout switches of the screens, font family). */
    public static ThemeEntity getThemeSettings(Realm realm) {
        return realm.where(ThemeEntity.class).findFirst();
    }

    /** The list screens' name for {@link #getThemeSettings}. */
    public static ThemeEntity getThemeConfig(Realm realm) {
        return getThemeSettings(realm);
    }

    /** The product detail screen's names for {@link #getSettings} and {@link #getShopSettings}. */
    public static Settings2 getAppConfig(Realm realm) {
        return getSettings(realm);
    }

    public static ShopEntity getShopInfo(Realm realm) {
        return getShopSettings(realm);
    }

    /**
     * The profile of the logged-in customer (email, phone, token), or null. Login stores the
     * customer (model.Customer) with its token, and the details in the preferences
     * (ShopUtils.saveUserInfo): the profile is read from those.
     */
    public static model.UserProfile getUserProfile(Realm realm) {
        model.UserProfile stored = realm.where(model.UserProfile.class).findFirst();
        Customer customer = getCustomer(realm);
        if (stored != null || customer == null) {
            return stored;
        }
        SharedPreferences prefs = BelritoApplication.instance.preferences;
        String email = customer.getEmail() != null ? customer.getEmail() : prefs.getString("email", null);
        return new model.UserProfile(prefs.getString("customerId", customer.getCustomerId()),
                customer.getAccessToken(), email, prefs.getString("phone", null));
    }

    /** {@link #getUserProfile(Realm)} under the name the Klaviyo profile and address payloads read it by. */
    public static model.UserProfile getCurrentUser(Realm realm) {
        return getUserProfile(realm);
    }

    /** The logged-in customer with its token, or null. */
    public static Customer getCustomer(Realm realm) {
        return realm.where(Customer.class).findFirst();
    }

    public static Customer getCustomer() {
        return getCustomer(realm());
    }

    /** The logged-in customer, or null (the basket loads this customer's cart). */
    public static Customer getCurrentCustomer() {
        return getCustomer();
    }

    /** The customer's Storefront access token, or null when no customer is stored. */
    public static String getCustomerToken() {
        Customer customer = getCustomer();
        return customer != null ? customer.getAccessToken() : null;
    }

    /**
     * The abandoned-cart push that set-up stored from the back end's settings (its offline
     * notification of type ABANDONED_CART), which AbandonWorker shows; null without one.
     */
    public static OfflineNotification getPushSettings() {
        return realm().where(OfflineNotification.class).equalTo("type", "ABANDONED_CART").findFirst();
    }

    /** The welcome push of the back end's settings (type WELCOME), which WelcomePushWorker shows; null without one. */
    public static OfflineNotification getCurrentPushSettings() {
        return realm().where(OfflineNotification.class).equalTo("type", "WELCOME").findFirst();
    }

    /** The basket kept in Realm. */
    public static Cart getCart() {
        return realm().where(Cart.class).findFirst();
    }

    /** A review the customer started and did not send, or null. */
    public static Review getPendingReview(Realm realm) {
        return realm.where(Review.class).findFirst();
    }

    // --- look-ups ---

    public static ProductItem findProduct(Realm realm, String id) {
        return id == null ? null : realm.where(ProductItem.class).equalTo("id", id).findFirst();
    }

    /** The review form's name for {@link #findProduct(Realm, String)}. */
    public static ProductItem getProductById(Realm realm, String id) {
        return findProduct(realm, id);
    }

    public static ProductItem findProduct(String id) {
        return findProduct(realm(), id);
    }

    /** The basket rows' name for {@link #findProduct(String)}. */
    public static ProductItem getProduct(String id) {
        return findProduct(id);
    }

    /**
     * The list entity of the detail model {@code product} (recently viewed list, image badges,
     * Klaviyo payloads): the stored one with its id, else one copied from the detail model's
     * fields. Null for a null product.
     */
    public static ProductItem toListProduct(Product product) {
        if (product == null) {
            return null;
        }
        ProductItem stored = findProduct(product.getId());
        if (stored != null) {
            return stored;
        }
        ProductItem item = new ProductItem();
        item.setId(product.getId());
        item.setProductId(product.getProductId());
        item.setTitle(product.getTitle());
        item.setHandle(product.getHandle());
        item.setDescription(product.getDescription());
        item.setImageUrl(product.getImageUrl());
        item.setPrice(product.getPrice());
        item.setCurrency(product.getCurrencyCode());
        item.setProductType(product.getProductType());
        item.setTags(product.getTags());
        item.setCollections(product.getCollections());
        item.setFavorite(product.isFavorite());
        return item;
    }

    /** The stored detail model (variants, variant types, prices, media) of product {@code id}, or null. */
    public static Product findDetailProduct(Realm realm, String id) {
        Product stored = id == null ? null : realm.where(Product.class).equalTo("id", id).findFirst();
        ProductItem item = stored == null ? findProduct(realm, id) : null;
        if (item == null) {
            return stored;
        }
        // Only the list entity is stored (a list, a recommendation or a fetch by id): its detail
        // model is stored from it, so the screens that read the detail model find it.
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction) {
            realm.beginTransaction();
        }
        Product product = realm.copyToRealmOrUpdate(ProductMapper.toDetailProduct(item));
        if (!inTransaction) {
            realm.commitTransaction();
        }
        return product;
    }

    public static ProductItem getProductByHandle(Realm realm, String handle) {
        return handle == null ? null : realm.where(ProductItem.class).equalTo("handle", handle).findFirst();
    }

    public static CategoryModel findCategory(Realm realm, String id) {
        return id == null ? null : realm.where(CategoryModel.class).equalTo("id", id).findFirst();
    }

    public static model.Collection findCollection(Realm realm, String id) {
        return id == null ? null : realm.where(model.Collection.class).equalTo("id", id).findFirst();
    }

    /** The collection lists' name for {@link #findCollection(String)}. */
    public static model.Collection getCollection(String id) {
        return findCollection(id);
    }

    public static model.Collection findCollection(String id) {
        return findCollection(realm(), id);
    }

    /** The stored category with the id {@code nameOrId}, else the first one with that name. */
    public static CategoryModel getCategory(Realm realm, String nameOrId) {
        CategoryModel category = findCategory(realm, nameOrId);
        if (category == null && nameOrId != null) {
            category = realm.where(CategoryModel.class).equalTo("name", nameOrId).findFirst();
        }
        return category;
    }

    public static List<CategoryModel> getCategories(Realm realm) {
        return realm.where(CategoryModel.class).findAll();
    }

    /** The categories with the given ids (the shop's search categories). */
    public static List<CategoryModel> getCategoriesByIds(Realm realm, Collection<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return realm.where(CategoryModel.class).in("id", ids.toArray(new String[0])).findAll();
    }

    /**
     * The stored products marked favourite: by their detail model where the product screen made
     * one (its favourite button marks the detail product), else by the list product.
     */
    public static RealmResults<ProductItem> getFavoriteProducts(Realm realm) {
        ArrayList<String> ids = new ArrayList<>();
        for (ProductItem item : realm.where(ProductItem.class).findAll()) {
            Product detail = realm.where(Product.class).equalTo("id", item.getId()).findFirst();
            if (detail != null ? detail.isFavorite() : item.isFavorite()) {
                ids.add(item.getId());
            }
        }
        return realm.where(ProductItem.class).in("id", ids.toArray(new String[0])).findAll();
    }

    public static CartItem findCartItem(Realm realm, String id) {
        return id == null ? null : realm.where(CartItem.class).equalTo("id", id).findFirst();
    }

    public static MenuItem findMenuItem(Realm realm, String id) {
        return id == null ? null : realm.where(MenuItem.class).equalTo("id", id).findFirst();
    }

    public static RealmResults<MenuItem> getMenuItems(Realm realm) {
        return realm.where(MenuItem.class).findAll();
    }

    public static RealmResults<ArticleModel> getBlogArticles(Realm realm) {
        return realm.where(ArticleModel.class).findAll();
    }

    public static ShowcaseProduct getShowcaseProduct(Realm realm, String productId) {
        return productId == null ? null : realm.where(ShowcaseProduct.class).equalTo("productId", productId).findFirst();
    }

    /** A stored product info tab by its handle (the product detail screen's name for {@link #findPage}). */
    public static PageItem findTab(String handle) {
        return findPage(handle);
    }

    /** A stored page (CMS page or product info tab) by its id or its handle, or null. */
    public static PageItem findPage(String idOrHandle) {
        if (idOrHandle == null) {
            return null;
        }
        PageItem page = realm().where(PageItem.class).equalTo("id", idOrHandle).findFirst();
        return page != null ? page : realm().where(PageItem.class).equalTo("handle", idOrHandle).findFirst();
    }

    // --- saves ---

    /** Stores (inserts or replaces by primary key) one entity. */
    public static void save(RealmModel item) {
        if (item != null) {
            try (Realm db = realm()) {
                db.executeTransaction(r -> r.insertOrUpdate(item));
            }
        }
    }

    /** Stores a list of entities; other elements are skipped. */
    public static void saveResults(List<?> items) {
        saveAll(items, null);
    }

    /** {@link #saveResults} under the name DeferredUiTask's list relay uses before it hands the list on. */
    public static void prepareItems(List<?> items) {
        saveResults(items);
    }

    public static void saveProduct(ProductItem product) {
        save(product);
    }

    /** Stores a CMS page, so that {@link #findPage} finds it by id or handle. */
    public static void savePage(PageItem page) {
        save(page);
    }

    public static void saveProduct(ProductItem product, ResultCallback2 callback) {
        saveAll(product == null ? new ArrayList<>() : java.util.Collections.singletonList(product), callback);
    }

    /** {@link #saveProducts} under the name the all-products page uses before it hands the page on. */
    public static void loadProducts(List<?> products, ResultCallback2 callback) {
        saveProducts(products, callback);
    }

    public static void saveProducts(List<?> products, ResultCallback2 callback) {
        saveAll(products, callback);
    }

    /** {@link #saveCollections(List, ResultCallback2)} under the name the collections pages use (it stores them). */
    public static void loadCollections(List<?> collections, ResultCallback2 callback) {
        saveCollections(collections, callback);
    }

    public static void saveCollections(List<?> collections, ResultCallback2 callback) {
        saveAll(collections, callback);
    }

    /** Stores collections given as a JSON array of categories (the collection screens' pages). */
    public static void saveCollections(String json) {
        CategoryModel[] collections = new Gson().fromJson(json, CategoryModel[].class);
        if (collections != null) {
            saveResults(java.util.Arrays.asList(collections));
        }
    }

    public static void saveArticles(List<?> articles, ResultCallback2 callback) {
        saveAll(articles, callback);
    }

    /** {@link #saveArticles} under the name the blog articles handler uses before it hands the page on. */
    public static void loadArticles(List<?> articles, ResultCallback2 callback) {
        saveArticles(articles, callback);
    }

    public static void saveCartItems(List<?> items, ResultCallback2 callback) {
        saveAll(items, callback);
    }

    private static void saveAll(List<?> items, ResultCallback2 callback) {
        try {
            if (items != null && !items.isEmpty()) {
                try (Realm db = realm()) {
                    db.executeTransaction(r -> {
                        for (Object item : items) {
                            if (item instanceof RealmModel) {
                                r.insertOrUpdate((RealmModel) item);
                            }
                        }
                    });
                }
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            // The page handlers (CategoryLoadTask, ProductListLoadTask, ...) read the stored list
            // back as payload[0] and add it to what they gathered.
            callback.onResult(true, items);
        }
    }

    /** Replaces the stored shop. */
    public static void saveShop(ShopEntity shop, Realm realm) {
        realm.executeTransaction(r -> {
            r.delete(ShopEntity.class);
            r.insertOrUpdate(shop);
        });
    }

    /** Replaces the stored profile settings (the account screen's options from the initial data). */
    public static void saveProfile(ProfileConfig profile) {
        try (Realm db = Realm.getDefaultInstance()) {
            db.executeTransaction(r -> {
                r.delete(ProfileConfig.class);
                if (profile != null) {
                    r.insertOrUpdate(profile);
                }
            });
        }
    }

    /** Replaces the stored theme. */
    public static void saveTheme(ThemeEntity theme, Realm realm) {
        realm.executeTransaction(r -> {
            r.delete(ThemeEntity.class);
            r.insertOrUpdate(theme);
        });
    }

    /** Keeps the customer's renewed Storefront token and its expiry on the stored customer. */
    public static void saveToken(Realm realm, String token, Date expiresAt) {
        realm.executeTransaction(r -> {
            Customer customer = r.where(Customer.class).findFirst();
            if (customer == null) {
                customer = new Customer();
            }
            customer.setAccessToken(token);
            customer.setTokenExpiry(expiresAt);
            r.insertOrUpdate(customer);
        });
    }

    /**
     * Clears the stored data of the store left behind before the app restarts with another store
     * (the main screen's name for {@link #clearData}).
     */
    public static void reloadStore(Realm realm, Context context, boolean keepCustomer, boolean keepCart) {
        clearData(realm, context, keepCustomer, keepCart);
    }

    /**
     * Wipes the stored entities: all of them, except the customer when {@code keepCustomer} and
     * the basket (cart and its items) when {@code keepCart}. Without the customer the app is
     * logged out.
     */
    public static void clearData(Realm realm, Context context, boolean keepCustomer, boolean keepCart) {
        List<RealmModel> kept = new ArrayList<>();
        if (keepCustomer) {
            kept.addAll(realm.copyFromRealm(realm.where(Customer.class).findAll()));
        }
        if (keepCart) {
            kept.addAll(realm.copyFromRealm(realm.where(Cart.class).findAll()));
            kept.addAll(realm.copyFromRealm(realm.where(CartItem.class).findAll()));
        }
        realm.executeTransaction(r -> {
            r.deleteAll();
            for (RealmModel item : kept) {
                r.insertOrUpdate(item);
            }
        });
        if (!keepCustomer && BelritoApplication.instance != null) {
            BelritoApplication.instance.setCustomerLoggedIn(Boolean.FALSE);
            BelritoApplication.instance.accessToken = null;
        }
    }

    // --- language and checkout choices (preferences) ---

    /** The customer's language code. */
    public static void setLanguage(String languageCode) {
        preferences().edit().putString("languageCode", languageCode).apply();
    }

    /** The language the store's content is written in (translations start from it). */
    public static void setSourceLanguage(String languageCode) {
        preferences().edit().putString("language_from", languageCode).apply();
    }

    /** The languages offered, as language codes. */
    public static void setLanguages(List<?> languages) {
        preferences().edit().putString("languages", new Gson().toJson(languages)).apply();
    }

    /** Whether the customer's language differs from the one the content was loaded in. */
    public static void setLanguageChanged(Boolean changed) {
        preferences().edit().putBoolean("languageChanged", Boolean.TRUE.equals(changed)).apply();
    }

    /** The settings that hold the shop's own language list (local languages), see {@link #getSettings}. */
    public static Settings2 getLanguageSettings(Realm realm) {
        return getSettings(realm);
    }

    /** Selects a language (start-up selects the shop's default one), see {@link #setLanguage}. */
    public static void setSelectedLanguage(String languageCode) {
        setLanguage(languageCode);
    }

    public static void setMultiLanguage(Boolean multiLanguage) {
        preferences().edit().putBoolean("multiLanguage", Boolean.TRUE.equals(multiLanguage)).apply();
    }

    /** The id of the basket's Storefront checkout (null forgets it). */
    public static void setCheckoutId(Object checkoutId) {
        if (checkoutId == null) {
            preferences().edit().remove("checkoutId").apply();
        } else {
            preferences().edit().putString("checkoutId", checkoutId.toString()).apply();
        }
    }
}
