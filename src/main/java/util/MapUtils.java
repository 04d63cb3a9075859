package util;

import java.util.HashMap;

/** Builds the small key/value maps that analytics events and request headers carry. */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * A map of the given pairs: key, value, key, value, ... Keys are strings; a later pair with
     * the same key replaces an earlier one.
     */
    public static HashMap<String, Object> of(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /** As {@link #of}, for string values only (HTTP headers). */
    public static HashMap<String, String> hashMapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** {@link #of(Object...)} under the name the SearchSpring suggestion request uses. */
    public static HashMap<String, Object> createMap(Object... keysAndValues) {
        return of(keysAndValues);
    }
}
