package analytics;

import io.realm.Realm;
import model.CategoryModel;
import model.CustomerModel;
import model.FastActionModel;
import model.ProductItem;
import model.ThemeSettings;

/**
 * Look-ups and saves of stored entities for the showcase, dialogs and analytics.
 */
public final class RealmStore {

    private RealmStore() {
    }

    /** The stored category with this id, or null. */
    public static CategoryModel findCategory(Realm realm, String id) {
        return realm.where(CategoryModel.class).equalTo("id", id).findFirst();
    }

    /** The stored product with this id, or null. */
    public static ProductItem findProduct(Realm realm, String id) {
        return realm.where(ProductItem.class).equalTo("id", id).findFirst();
    }

    public static ProductItem getProduct(Realm realm, String id) {
        return findProduct(realm, id);
    }

    public static ThemeSettings getThemeSettings(Realm realm) {
        return realm.where(ThemeSettings.class).findFirst();
    }

    public static CustomerModel getCustomerProfile(Realm realm) {
        return realm.where(CustomerModel.class).findFirst();
    }

    /** Stores the fast actions, replacing the stored ones with the same id. */
    public static void save(FastActionModel actions) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(actions);
        realm.commitTransaction();
    }
}
