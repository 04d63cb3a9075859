package analytics;

import io.realm.Realm;
import model.CategoryModel;
import model.ProductItem;
import model.Settings2;
import model.ShopEntity;

/**
 * The showcase rows' name for the stored-data look-ups of {@link SessionManager}: the products,
 * categories and settings that the home page rows show, each read from the given Realm.
 */
public final class RealmStore {

    private RealmStore() {
    }

    /** The stored product with {@code id}, or null. */
    public static ProductItem findProduct(Realm realm, String id) {
        return SessionManager.findProduct(realm, id);
    }

    /** The stored category with {@code id}, or null. */
    public static CategoryModel findCategory(Realm realm, String id) {
        return SessionManager.findCategory(realm, id);
    }

    /** The stored shop configuration (sold-out badges and the like). */
    public static ShopEntity findShopConfig(Realm realm) {
        return SessionManager.getShopSettings(realm);
    }

    /** The stored app settings (the barcode scanner switch and the like). */
    public static Settings2 findSettings(Realm realm) {
        return SessionManager.getSettings(realm);
    }
}
