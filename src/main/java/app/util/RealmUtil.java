package app.util;

import java.util.Date;
import java.util.List;

import app.shopify2.ResultCallback2;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import model.CustomerModel;

/**
 * Reads and writes of the logged-in customer's data and of loaded products in the Realm store.
 */
public final class RealmUtil {

    private RealmUtil() {
    }

    /** The stored customer, or null when none is logged in. */
    public static CustomerModel getCustomer(Realm realm) {
        return realm.where(CustomerModel.class).findFirst();
    }

    /** Keeps the customer access token and its expiry on the stored customer. */
    public static void saveSession(Realm realm, String token, Date expiresAt) {
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        CustomerModel customer = realm.where(CustomerModel.class).findFirst();
        if (customer == null) {
            customer = new CustomerModel();
        }
        customer.setAccessToken(token);
        customer.setTokenExpiry(expiresAt);
        realm.copyToRealmOrUpdate(customer);
        realm.commitTransaction();
    }

    /** Stores the products and hands the stored ones, in order, to the callback as payload[0]. */
    public static void saveProducts(List<? extends RealmModel> products, ResultCallback2 callback) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        RealmList<RealmModel> saved = new RealmList<>();
        for (RealmModel product : products) {
            saved.add(realm.copyToRealmOrUpdate(product));
        }
        realm.commitTransaction();
        callback.onResult(true, saved);
    }
}
