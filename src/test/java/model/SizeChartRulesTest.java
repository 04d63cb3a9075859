/*
 * Checks FeatureFlags.matchesRules, which decides whether a product meets a list of column,
 * relation and condition rules, combined as "any" or "all". The rules are parsed from JSON with
 * Gson and tested against a shirt with a title, vendor, type and two tags.
 */
package model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.util.List;

import org.junit.Test;

/** Which size chart a product gets: the rules of the size-chart integration against the product. */
public class SizeChartRulesTest {
    private static List<Object> rules(String json) {
        // Gson reads each JSON object in an untyped list as a map, which is the form matchesRules
        // is given.
        return new Gson().fromJson(json, new TypeToken<List<Object>>() { }.getType());
    }

    private static Product shirt() {
        Product product = new Product();
        product.setTitle("Linen Shirt");
        product.setVendor("Belrito");
        product.setProductType("Shirts");
        RealmList<String> tags = new RealmList<>();
        tags.add("summer");
        tags.add("linen");
        product.setTags(tags);
        return product;
    }

    @Test
    public void anyOrAllOfTheRules() {
        // The tag rule matches "linen" despite the capital, and the vendor rule fails. "Any" is
        // therefore true and "all" false, which shows that EQUALS ignores case.
        List<Object> rules = rules("[{\"column\":\"TAG\",\"relation\":\"EQUALS\",\"condition\":\"Linen\"},"
                + "{\"column\":\"VENDOR\",\"relation\":\"EQUALS\",\"condition\":\"other\"}]");
        assertTrue(FeatureFlags.matchesRules(shirt(), null, rules, "any"));
        assertFalse(FeatureFlags.matchesRules(shirt(), null, rules, "all"));
        // No rules at all count as a match; a null product never matches.
        assertTrue(FeatureFlags.matchesRules(shirt(), null, null, "all"));
        assertFalse(FeatureFlags.matchesRules(null, null, rules, "any"));
    }

    @Test
    public void relations() {
        // CONTAINS also ignores case: "shirt" is found in "Linen Shirt".
        assertTrue(FeatureFlags.matchesRules(shirt(), null,
                rules("[{\"column\":\"TITLE\",\"relation\":\"CONTAINS\",\"condition\":\"shirt\"}]"), "all"));
        assertTrue(FeatureFlags.matchesRules(shirt(), null,
                rules("[{\"column\":\"TYPE\",\"relation\":\"STARTS_WITH\",\"condition\":\"shi\"}]"), "all"));
        // NOT_EQUALS on tags fails when any tag equals the condition, as "summer" does.
        assertFalse(FeatureFlags.matchesRules(shirt(), null,
                rules("[{\"column\":\"TAG\",\"relation\":\"NOT_EQUALS\",\"condition\":\"summer\"}]"), "all"));
        // NOT_CONTAINS holds because no tag contains "wool".
        assertTrue(FeatureFlags.matchesRules(shirt(), null,
                rules("[{\"column\":\"TAG\",\"relation\":\"NOT_CONTAINS\",\"condition\":\"wool\"}]"), "all"));
    }
}
