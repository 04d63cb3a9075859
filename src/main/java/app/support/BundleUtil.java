/*
 * Wraps one string entry in a new Bundle, and joins three strings in a builder presized to
 * capacity.
 */
package app.support;

import android.os.Bundle;

public final class BundleUtil {
    public static Bundle singletonBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String concat(int capacity, String one, String two, String three) {
        return new StringBuilder(capacity).append(one).append(two).append(three).toString();
    }
}
