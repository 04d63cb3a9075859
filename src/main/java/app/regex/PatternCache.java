/*
 * Caches compiled patterns keyed by their source string, up to maxSize entries, and drops the
 * least recently used one when a put goes over the limit.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {

    public LruMap<String, Pattern> cache;

    public PatternCache(int maxSize) {
        cache = new LruMap<>(maxSize);
    }

    public Pattern getPattern(String pattern) {
        Pattern compiled;
        // The lookup is locked too, because in an access-ordered map a get reorders entries.
        synchronized (cache) {
            compiled = cache.map.get(pattern);
        }
        if (compiled == null) {
            // Compiled outside the lock; two threads missing the same key may both compile, and
            // the later put replaces the earlier one.
            compiled = Pattern.compile(pattern);
            synchronized (cache) {
                cache.map.put(pattern, compiled);
            }
        }
        return compiled;
    }

    public static class LruMap<K, V> {
        public int maxSize;
        public LinkedHashMap<K, V> map;

        public LruMap(int max) {
            this.maxSize = max;
            // Capacity max*4/3+1 at load factor 0.75 holds max entries without rehashing; true
            // selects access order.
            this.map = new LinkedHashMap<K, V>(max * 4 / 3 + 1, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after each put: with maxSize 2, a third key evicts the least
                    // recently accessed one.
                    return size() > maxSize;
                }
            };
        }
    }
}
