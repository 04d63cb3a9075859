package analytics;

import io.realm.Realm;
import model.AppConfig;
import model.PageItem;
import model.Product;
import model.UserProfile;

/**
 * Look-ups of stored entities for the product detail screen and the account flow.
 */
public final class RealmQueries {

    private RealmQueries() {
    }

    /** The stored product with this id, or null. */
    public static Product findProduct(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static UserProfile getUserProfile(Realm realm) {
        return realm.where(UserProfile.class).findFirst();
    }

    public static AppConfig getAppConfig(Realm realm) {
        return realm.where(AppConfig.class).findFirst();
    }

    /** The stored page with this page id, or null when it has not been loaded yet. */
    public static PageItem findPage(String pageId) {
        return Realm.getDefaultInstance().where(PageItem.class).equalTo("pageId", pageId).findFirst();
    }
}
