package app.filters;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.shopify.ApiModels;

/**
 * Reads the filters a search service offers with its answer (SearchRequests builds the requests)
 * into the filters the filter screen lists ({@link ApiModels.Filter}, as the Storefront gives them):
 * SearchSpring's {@code facets} (field, values, a price slider's range), Boost Commerce's
 * {@code filter.options} (filterOptionId, values with key and doc_count, the price range) and
 * Searchanise's {@code facets} (attribute, buckets, the price slider's bucket). Each value's input
 * names the request parameter that asks for it in the service's own terms, so that the chosen
 * values go back into the service's next search: {@code filter.FIELD} for SearchSpring, the option
 * id for Boost Commerce, the attribute for Searchanise (which SearchRequests sends as
 * {@code restrictBy[ATTRIBUTE]} by the filter's type). A price range is a "PRICE_RANGE" filter whose
 * value input holds the lowest and highest price; a Boost Commerce multi-level tree a "HIERARCHY" one.
 */
public final class FilterParser {

    private FilterParser() {
    }

    /** The filters of the service's answer, in its order; empty when it offers none. */
    public static List<ApiModels.Filter> fromJson(JSONObject answer) {
        List<ApiModels.Filter> filters = new ArrayList<>();
        if (answer == null) {
            return filters;
        }
        JSONObject boost = answer.optJSONObject("filter");
        if (boost != null && boost.optJSONArray("options") != null) {
            JSONArray options = boost.optJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                if (option == null) {
                    continue;
                }
                String id = option.optString("filterOptionId");
                if ("range".equals(option.optString("displayType")) || "price".equals(option.optString("filterType"))) {
                    JSONObject range = option.optJSONObject("values");
                    if (range != null) {
                        filters.add(priceRange(id, option.optString("label"), range.optDouble("min", 0), range.optDouble("max", 0), option.optString("filterType", null)));
                    }
                } else {
                    // A multi-level (collection or tag) tree is the filter screen's hierarchy page.
                    filters.add(list(id, option.optString("label"), option.optJSONArray("values"), "key", "label", "doc_count",
                            option.optString("filterType", null), option.optString("displayType").startsWith("multi_level") ? "HIERARCHY" : "LIST"));
                }
            }
            return filters;
        }
        JSONArray facets = answer.optJSONArray("facets");
        if (facets == null) {
            return filters;
        }
        for (int i = 0; i < facets.length(); i++) {
            JSONObject facet = facets.optJSONObject(i);
            if (facet == null) {
                continue;
            }
            if (facet.has("attribute")) {
                // Searchanise: typed by its attribute, which SearchRequests puts in restrictBy[...]
                String id = facet.optString("attribute");
                JSONArray buckets = facet.optJSONArray("buckets");
                if ("slider".equals(facet.optString("type"))) {
                    JSONObject bucket = buckets != null ? buckets.optJSONObject(0) : null;
                    if (bucket != null) {
                        filters.add(priceRange(id, facet.optString("title"), bucket.optDouble("from", 0), bucket.optDouble("to", 0), id));
                    }
                } else {
                    filters.add(list(id, facet.optString("title"), buckets, "value", "title", "count", id, "LIST"));
                }
            } else {
                // SearchSpring
                String id = "filter." + facet.optString("field");
                JSONObject range = facet.optJSONObject("range");
                if ("slider".equals(facet.optString("type")) && range != null) {
                    filters.add(priceRange(facet.optString("field"), facet.optString("label"), range.optDouble("low", range.optDouble("min", 0)),
                            range.optDouble("high", range.optDouble("max", 0)), null));
                } else {
                    filters.add(list(id, facet.optString("label"), facet.optJSONArray("values"), "value", "label", "count", null, "LIST"));
                }
            }
        }
        return filters;
    }

    /** The filters a product page came with (ApiModels.Filter items), as a list of their own; empty for none. */
    public static List<ApiModels.Filter> fromList(List<?> offered) {
        List<ApiModels.Filter> filters = new ArrayList<>();
        if (offered != null) {
            for (Object filter : offered) {
                if (filter instanceof ApiModels.Filter) {
                    filters.add((ApiModels.Filter) filter);
                }
            }
        }
        return filters;
    }

    /**
     * A filter of single values: each value's input asks for {@code parameter}={value}. The filter
     * screen takes the part of the id after "filter." (SearchSpring) as the key it sends.
     * {@code filterType} is the service's own type of the filter ("collection", "review_ratings",
     * ...), which SearchRequests sends by; {@code type} LIST or HIERARCHY the filter page.
     */
    private static ApiModels.Filter list(String id, String label, JSONArray values, String valueField, String labelField, String countField,
            String filterType, String type) {
        String parameter = id.startsWith("filter.") ? id.substring(7) : id;
        JsonArray items = new JsonArray();
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.optJSONObject(i);
                if (value == null) {
                    continue;
                }
                JsonObject input = new JsonObject();
                input.addProperty(parameter, value.optString(valueField));
                JsonObject item = new JsonObject();
                item.addProperty("id", id + "." + value.optString(valueField));
                item.addProperty("label", value.optString(labelField, value.optString(valueField)));
                item.addProperty("count", value.optInt(countField));
                item.addProperty("input", input.toString());
                items.add(item);
            }
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("id", parameter);
        filter.addProperty("label", label);
        filter.addProperty("type", type);
        filter.addProperty("filterType", filterType);
        filter.add("values", items);
        return new ApiModels.Filter(filter);
    }

    /** A price range from {@code min} to {@code max}, sent as {@code id}=min:max. */
    private static ApiModels.Filter priceRange(String id, String label, double min, double max, String filterType) {
        JsonObject bounds = new JsonObject();
        bounds.addProperty("min", min);
        bounds.addProperty("max", max);
        JsonObject input = new JsonObject();
        input.add("price", bounds);
        JsonObject value = new JsonObject();
        value.addProperty("id", id);
        value.addProperty("label", label);
        value.addProperty("input", input.toString());
        JsonArray values = new JsonArray();
        values.add(value);
        JsonObject filter = new JsonObject();
        filter.addProperty("id", id);
        filter.addProperty("label", label);
        filter.addProperty("type", "PRICE_RANGE");
        filter.addProperty("filterType", filterType);
        filter.add("values", values);
        return new ApiModels.Filter(filter);
    }
}
