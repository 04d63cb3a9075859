/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk;

import java.util.HashMap;
import java.util.Map;

/** One hit: its query parameters by name. */
public class TrackMe {
    private final HashMap<String, String> values = new HashMap<>();

    public TrackMe() {
    }

    public TrackMe(TrackMe base) {
        if (base != null) values.putAll(base.values);
    }

    /** Sets a parameter; null removes it. */
    public synchronized TrackMe set(QueryParams key, String value) {
        if (value == null) values.remove(key.toString());
        else values.put(key.toString(), value);
        return this;
    }

    public TrackMe set(QueryParams key, int value) {
        return set(key, Integer.toString(value));
    }

    public synchronized String get(QueryParams key) {
        return values.get(key.toString());
    }

    /** Copies every value of other that this hit has not set. */
    public synchronized TrackMe trySet(TrackMe other) {
        for (Map.Entry<String, String> e : other.values.entrySet()) {
            if (!values.containsKey(e.getKey())) values.put(e.getKey(), e.getValue());
        }
        return this;
    }
}
