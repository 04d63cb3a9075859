package app.util;

import android.content.SharedPreferences;

import com.belrito.BelritoApplication;

/**
 * What the app keeps about the user on this device: the logged-in customer's id, name, email and
 * phone (in the app preferences, where the chat, the trackers and the login screen read them), and
 * a tolerant reading of the amounts the Storefront sends as text.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** Keeps the logged-in customer's details; a null value removes the stored one. */
    public static void saveUserInfo(String customerId, String email, String firstName, String lastName, String phone) {
        SharedPreferences.Editor editor = BelritoApplication.instance.preferences.edit();
        put(editor, "customerId", customerId);
        put(editor, "email", email);
        put(editor, "firstName", firstName);
        put(editor, "lastName", lastName);
        put(editor, "phone", phone);
        editor.apply();
        // The stored customer (login keeps its token there) carries its id and e-mail too, which
        // start-up, the trackers and the loyalty page read from it.
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        try {
            model.Customer customer = analytics.SessionManager.getCustomer(realm);
            if (customer != null) {
                realm.executeTransaction(r -> {
                    customer.setCustomerId(customerId);
                    customer.setEmail(email);
                });
            }
        } finally {
            realm.close();
        }
    }

    private static void put(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    /** The amount in {@code text} ("12.50"), or 0 when it is missing or not a number. */
    public static Double parseDoubleSafe(Object text) {
        if (text == null) {
            return 0.0;
        }
        try {
            return Double.valueOf(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
