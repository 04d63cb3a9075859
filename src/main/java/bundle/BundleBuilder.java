package bundle;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.io.Serializable;

/**
 * Collects the arguments of a screen or fragment by key and turns them into a Bundle: a String
 * goes in as a string, a Parcelable as a parcelable, any other Serializable (a sort option, a
 * number, a flag) as a serializable, and a null as a null string.
 */
public final class BundleBuilder {
    public final ArrayMap<String, Object> values = new ArrayMap<>();

    /** A new Bundle holding every collected value under its key. */
    public Bundle build() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.size(); i++) {
            String key = values.keyAt(i);
            Object value = values.valueAt(i);
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Value of \"" + key + "\" cannot be put in a Bundle: " + value.getClass().getName());
            }
        }
        return bundle;
    }
}
