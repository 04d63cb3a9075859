/*
 * Checks PatternCache at capacity two: a repeated regex returns the same Pattern, and a third
 * regex evicts [a-z]+, used least recently once \\d+ was read again.
 */
package app.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.regex.Pattern;

import org.junit.Test;

public class PatternCacheTest {

    @Test
    public void reusesPatternsAndEvictsTheLeastRecentlyUsed() {
        PatternCache cache = new PatternCache(2);
        Pattern digits = cache.getPattern("\\d+");
        cache.getPattern("[a-z]+");
        assertSame(digits, cache.getPattern("\\d+"));
        cache.getPattern("\\s");
        assertEquals("[\\d+, \\s]", cache.cache.map.keySet().toString());
    }
}
