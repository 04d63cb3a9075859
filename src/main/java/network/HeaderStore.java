package network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named maps of values kept for the app's HTTP calls; the map "HEADERS" holds the headers that
 * every call to the app's back end carries (for example the app's name once start-up knows it).
 */
public final class HeaderStore {

    /** The named maps. */
    public static final class Values {
        private final Map<String, Map<String, String>> maps = new ConcurrentHashMap<>();

        /** The map of that name, made empty on first use. */
        public Map<String, String> getMap(String name) {
            return maps.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
        }
    }

    public final Values values = new Values();
}
