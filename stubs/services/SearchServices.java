/*
 * Each handler turns its service's parameter names into one common Query, passes it to find, then
 * pages the matches and renames the fields for that service; the only shared state is the product
 * list, read once from the catalog by the constructor. find drops any product that fails the
 * words, collection, field, price, rating or stock tests, then orders the rest by the chosen field
 * or by a title score: 10 when every query word matches the title, plus one per matching word.
 * Facet counts rerun find once per field with that field's own filter left off, and price ranges
 * rerun it without the price limits.
 */
package services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * STAND-IN for the third-party product search and size-chart services the app calls: SearchSpring
 * (api.searchspring.net search.json and autocomplete.json, suggest.searchspring.net suggest/query),
 * Boost Commerce (services.mybcapps.com bc-sf-filter/filter, /search, /search/suggest), Searchanise
 * (searchserverapi.com getwidgets) and Kiwi Sizing (app.kiwisizing.com/size). All answer from the one
 * test store of catalog.json: query words match the products' titles, tags, vendors and types (a
 * word matches a word it begins, or a plural it begins), filtered by collection, vendor, type, tag,
 * option, price, rating and stock, sorted, paged and counted into facets, each in its service's
 * parameter and answer names. Served through {@link ServicesStub}.
 */
final class SearchServices {
    private final JsonObject catalog;
    private final List<JsonObject> products = new ArrayList<>();

    /** What one search asks for, in the services' common terms. */
    static final class Query {
        String text;
        String collection;
        /** Field (vendor, product_type, tags, collection or an option name, lower case) to accepted values. */
        final Map<String, Set<String>> values = new LinkedHashMap<>();
        double minPrice = Double.NEGATIVE_INFINITY;
        double maxPrice = Double.POSITIVE_INFINITY;
        double minRating;
        double maxRating = Double.POSITIVE_INFINITY;
        boolean availableOnly;
        /** relevance, price, title, created or sales. */
        String sort = "relevance";
        boolean descending;

        void add(String field, String value) {
            values.computeIfAbsent(field.toLowerCase(Locale.ROOT), k -> new LinkedHashSet<>()).add(value.toLowerCase(Locale.ROOT));
        }

        /** A price range "low{separator}high", in the separator of the service that is asked. */
        void price(String range, String separator) {
            String[] parts = range.split(separator, -1);
            if (parts.length != 2) {
                throw new IllegalArgumentException("price range must be low" + separator + "high: " + range);
            }
            if (!parts[0].trim().isEmpty()) {
                minPrice = number(parts[0], minPrice);
            }
            if (!parts[1].trim().isEmpty()) {
                maxPrice = number(parts[1], maxPrice);
            }
        }
    }

    SearchServices(JsonObject catalog) {
        this.catalog = catalog;
        catalog.getAsJsonArray("products").forEach(product -> products.add(product.getAsJsonObject()));
    }

    JsonObject catalog() {
        return catalog;
    }

    // ---- SearchSpring ----

    /**
     * GET /api/search/search.json and /api/search/autocomplete.json: siteId, q, page (from 1),
     * resultsPerPage, bgfilter.collection_id, filter.FIELD (brand, product_type, tags,
     * collection_handle, an option name, price as low:high or price.low/price.high, ss_available),
     * sort.FIELD=asc|desc (price, title, name, created, ss_days_since_published, sales_rank).
     * Answers pagination, results, facets, sorting, filterSummary, breadcrumbs, merchandising.
     * POST /api/suggest/query (JSON siteId, query, suggestionCount) answers query, suggested and
     * alternatives.
     */
    ServicesStub.Answer searchSpring(ServicesStub.Exchange exchange) {
        if (exchange.path.equals("/api/suggest/query")) {
            JsonObject body = exchange.json();
            String text = body != null && body.has("query") ? body.get("query").getAsString() : exchange.param("query");
            int count = body != null && body.has("suggestionCount") ? body.get("suggestionCount").getAsInt()
                    : (int) number(exchange.param("suggestionCount"), 4);
            if (text == null) {
                return ServicesStub.Answer.error(400, "query is required");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("query", text);
            JsonArray alternatives = new JsonArray();
            for (String suggestion : suggestions(text, count)) {
                JsonObject alternative = new JsonObject();
                alternative.addProperty("text", suggestion);
                alternative.addProperty("popularity", find(query(suggestion), null).size());
                alternatives.add(alternative);
            }
            if (alternatives.size() > 0) {
                JsonObject suggested = alternatives.remove(0).getAsJsonObject();
                suggested.addProperty("type", "completed");
                suggested.addProperty("source", "product");
                answer.add("suggested", suggested);
            }
            answer.add("alternatives", alternatives);
            return ServicesStub.Answer.json(200, answer);
        }
        if (!exchange.path.equals("/api/search/search.json") && !exchange.path.equals("/api/search/autocomplete.json")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        if (exchange.param("siteId") == null || exchange.param("siteId").isEmpty()) {
            return ServicesStub.Answer.error(400, "siteId is required");
        }
        Query query = query(exchange.param("q"));
        query.collection = exchange.param("bgfilter.collection_id");
        for (Map.Entry<String, List<String>> entry : exchange.query.entrySet()) {
            String name = entry.getKey();
            for (String value : entry.getValue()) {
                if (name.equals("filter.price.low")) {
                    query.minPrice = number(value, query.minPrice);
                } else if (name.equals("filter.price.high")) {
                    query.maxPrice = number(value, query.maxPrice);
                } else if (name.equals("filter.price")) {
                    query.price(value, ":");
                } else if (name.equals("filter.ss_available")) {
                    query.availableOnly = "1".equals(value) || "true".equals(value);
                } else if (name.startsWith("filter.")) {
                    query.add(field(name.substring(7)), value);
                } else if (name.startsWith("sort.")) {
                    query.sort = sortField(name.substring(5));
                    query.descending = "desc".equalsIgnoreCase(value);
                }
            }
        }
        if (!whole(exchange.param("resultsPerPage"))) {
            return ServicesStub.Answer.error(400, "resultsPerPage must be a whole number");
        }
        int perPage = Math.max(1, (int) number(exchange.param("resultsPerPage"), 30));
        int page = Math.max(1, (int) number(exchange.param("page"), 1));
        List<JsonObject> found = find(query, null);
        int total = found.size();
        int pages = (total + perPage - 1) / perPage;
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalResults", total);
        pagination.addProperty("begin", Math.min(total, (page - 1) * perPage + 1));
        pagination.addProperty("end", Math.min(total, page * perPage));
        pagination.addProperty("currentPage", page);
        pagination.addProperty("totalPages", pages);
        pagination.addProperty("previousPage", page > 1 ? page - 1 : 0);
        pagination.addProperty("nextPage", page < pages ? page + 1 : 0);
        pagination.addProperty("perPage", perPage);
        pagination.addProperty("defaultPerPage", perPage);
        JsonArray results = new JsonArray();
        for (JsonObject product : page(found, (page - 1) * perPage, perPage)) {
            JsonObject result = new JsonObject();
            JsonObject variant = firstVariant(product);
            result.addProperty("id", numericId(product));
            result.addProperty("uid", numericId(product));
            result.addProperty("name", text(product, "title"));
            result.addProperty("handle", text(product, "handle"));
            result.addProperty("url", "/products/" + text(product, "handle"));
            result.addProperty("sku", text(variant, "sku"));
            result.addProperty("price", price(product));
            result.addProperty("msrp", number(text(variant, "compareAtPrice"), 0));
            result.addProperty("imageUrl", image(product));
            result.addProperty("thumbnailImageUrl", image(product));
            result.addProperty("brand", text(product, "vendor"));
            result.addProperty("product_type", text(product, "productType"));
            result.add("tags", product.get("tags"));
            result.add("collection_handle", product.get("collections"));
            result.addProperty("ss_available", available(product) ? "1" : "0");
            result.addProperty("rating", product.get("rating").getAsDouble());
            result.addProperty("description", text(product, "description"));
            result.add("variants", product.get("variants"));
            results.add(result);
        }
        JsonArray facets = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> facet : facets(query).entrySet()) {
            JsonObject entry = new JsonObject();
            String name = facet.getKey().equals("vendor") ? "brand" : facet.getKey();
            entry.addProperty("field", name);
            entry.addProperty("label", label(facet.getKey()));
            entry.addProperty("type", "value");
            entry.addProperty("multiple", "or");
            Set<String> chosen = query.values.getOrDefault(facet.getKey(), new HashSet<>());
            entry.addProperty("facet_active", chosen.isEmpty() ? 0 : 1);
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Integer> value : facet.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("active", chosen.contains(value.getKey().toLowerCase(Locale.ROOT)));
                item.addProperty("type", "value");
                item.addProperty("value", value.getKey());
                item.addProperty("label", value.getKey());
                item.addProperty("count", value.getValue());
                values.add(item);
            }
            entry.add("values", values);
            facets.add(entry);
        }
        JsonObject priceFacet = new JsonObject();
        priceFacet.addProperty("field", "price");
        priceFacet.addProperty("label", "Price");
        priceFacet.addProperty("type", "slider");
        priceFacet.add("range", priceRange(find(withoutPrice(query), null)));
        priceFacet.add("active", activePrice(query));
        facets.add(priceFacet);
        JsonArray summary = new JsonArray();
        for (Map.Entry<String, Set<String>> chosen : query.values.entrySet()) {
            for (String value : chosen.getValue()) {
                JsonObject item = new JsonObject();
                item.addProperty("field", chosen.getKey());
                item.addProperty("value", value);
                item.addProperty("label", label(chosen.getKey()) + ": " + value);
                summary.add(item);
            }
        }
        JsonObject sorting = new JsonObject();
        JsonArray options = new JsonArray();
        for (String[] option : new String[][]{{"relevance", "desc", "Best match"}, {"price", "asc", "Price: low to high"},
                {"price", "desc", "Price: high to low"}, {"title", "asc", "Name: A to Z"}, {"created", "desc", "Newest"},
                {"sales_rank", "desc", "Best selling"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("field", option[0]);
            item.addProperty("direction", option[1]);
            item.addProperty("label", option[2]);
            item.addProperty("active", query.sort.equals(sortField(option[0])) && query.descending == option[1].equals("desc") ? 1 : 0);
            options.add(item);
        }
        sorting.add("options", options);
        JsonObject merchandising = new JsonObject();
        merchandising.addProperty("redirect", "");
        merchandising.add("content", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("pagination", pagination);
        answer.add("sorting", sorting);
        answer.add("results", results);
        answer.add("facets", facets);
        answer.add("filterSummary", summary);
        answer.add("breadcrumbs", new JsonArray());
        answer.add("merchandising", merchandising);
        JsonObject echo = new JsonObject();
        echo.addProperty("query", exchange.param("q") == null ? "" : exchange.param("q"));
        answer.add("query", echo);
        return ServicesStub.Answer.json(200, answer);
    }

    // ---- Boost Commerce ----

    /**
     * GET /bc-sf-filter/filter, /bc-sf-filter/search: shop, q, page (from 1), limit, collection_scope,
     * sort (relevance, best-selling, title-ascending/-descending, price-ascending/-descending,
     * created-ascending/-descending), pf_v_vendor, pf_pt_product_type, pf_t_tag, pf_c_collection,
     * pf_opt_NAME, pf_p_price (min:max), pf_r_review_ratings (stars) with
     * pf_r_review_ratings_show_exact_rating, product_available, build_filter_tree. Answers
     * total_product, total_page, products (numeric ids, price_min/max, images_info, variants,
     * collections, review_ratings) and, when asked, filter.options (the collections as a multi-level tree). GET /bc-sf-filter/search/suggest
     * (q, collection_scope, product_available) answers query, suggestions, products, collections,
     * total_product.
     */
    ServicesStub.Answer boost(ServicesStub.Exchange exchange) {
        String path = exchange.path;
        boolean suggest = path.equals("/bc-sf-filter/search/suggest");
        if (!suggest && !path.equals("/bc-sf-filter/filter") && !path.equals("/bc-sf-filter/search")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        if (exchange.param("shop") == null || exchange.param("shop").isEmpty()) {
            return ServicesStub.Answer.error(400, "shop is required");
        }
        Query query = query(path.equals("/bc-sf-filter/filter") ? null : exchange.param("q"));
        String scope = exchange.param("collection_scope");
        query.collection = scope == null || scope.equals("0") || scope.equals("all") ? null : scope;
        query.availableOnly = "true".equals(exchange.param("product_available"));
        boolean exactRating = "true".equals(exchange.param("pf_r_review_ratings_show_exact_rating"));
        for (Map.Entry<String, List<String>> entry : exchange.query.entrySet()) {
            String name = entry.getKey().replace("[]", "");
            for (String value : entry.getValue()) {
                if (name.equals("pf_p_price")) {
                    query.price(value, ":");
                } else if (name.equals("pf_r_review_ratings")) {
                    query.minRating = number(value, 0);
                    query.maxRating = exactRating ? query.minRating + 1 : Double.POSITIVE_INFINITY;
                } else if (name.startsWith("pf_v_")) {
                    query.add("vendor", value);
                } else if (name.startsWith("pf_pt_")) {
                    query.add("product_type", value);
                } else if (name.startsWith("pf_t_")) {
                    query.add("tags", value);
                } else if (name.startsWith("pf_c_")) {
                    query.add("collection", value);
                } else if (name.startsWith("pf_opt_")) {
                    query.add(name.substring(7), value);
                }
            }
        }
        String sort = exchange.param("sort");
        if (sort != null && !sort.isEmpty()) {
            query.sort = sortField(sort.replaceFirst("-(ascending|descending)$", ""));
            query.descending = sort.endsWith("-descending") || sort.equals("best-selling");
        }
        List<JsonObject> found = find(query, null);
        JsonObject answer = new JsonObject();
        if (suggest) {
            answer.addProperty("query", exchange.param("q"));
            JsonArray suggestions = new JsonArray();
            suggestions(exchange.param("q") == null ? "" : exchange.param("q"), 5).forEach(suggestions::add);
            answer.add("suggestions", suggestions);
            JsonArray collections = new JsonArray();
            for (JsonElement collection : catalog.getAsJsonArray("collections")) {
                if (!query.text.isEmpty() && matches(words(text(collection.getAsJsonObject(), "title")), words(query.text))) {
                    collections.add(boostCollection(collection.getAsJsonObject()));
                }
            }
            answer.add("collections", collections);
            answer.addProperty("total_product", found.size());
            JsonArray items = new JsonArray();
            page(found, 0, 10).forEach(product -> items.add(boostProduct(product)));
            answer.add("products", items);
            return ServicesStub.Answer.json(200, answer);
        }
        if (!whole(exchange.param("limit"))) {
            return ServicesStub.Answer.error(400, "limit must be a whole number");
        }
        int limit = Math.max(1, (int) number(exchange.param("limit"), 24));
        int page = Math.max(1, (int) number(exchange.param("page"), 1));
        JsonArray items = new JsonArray();
        page(found, (page - 1) * limit, limit).forEach(product -> items.add(boostProduct(product)));
        answer.addProperty("total_product", found.size());
        answer.addProperty("total_collection", 0);
        answer.addProperty("total_page", (found.size() + limit - 1) / limit);
        answer.addProperty("from_cache", false);
        answer.add("products", items);
        answer.addProperty("event_type", path.endsWith("search") ? "search" : "filter");
        if ("true".equals(exchange.param("build_filter_tree"))) {
            JsonArray options = new JsonArray();
            for (Map.Entry<String, Map<String, Integer>> facet : facets(query).entrySet()) {
                String id = facet.getKey().equals("vendor") ? "pf_v_vendor" : facet.getKey().equals("product_type")
                        ? "pf_pt_product_type" : facet.getKey().equals("tags") ? "pf_t_tag" : "pf_opt_" + facet.getKey();
                JsonObject option = new JsonObject();
                option.addProperty("filterOptionId", id);
                option.addProperty("filterType", facet.getKey());
                option.addProperty("label", label(facet.getKey()));
                option.addProperty("displayType", "list");
                option.addProperty("selectType", "multiple");
                JsonArray values = new JsonArray();
                for (Map.Entry<String, Integer> value : facet.getValue().entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("key", value.getKey());
                    item.addProperty("label", value.getKey());
                    item.addProperty("doc_count", value.getValue());
                    values.add(item);
                }
                option.add("values", values);
                options.add(option);
            }
            // The collections as Boost Commerce's multi-level tree (one level here), keyed by collection id.
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject product : found) {
                strings(product.getAsJsonArray("collections")).forEach(handle -> counts.merge(handle, 1, Integer::sum));
            }
            JsonObject tree = new JsonObject();
            tree.addProperty("filterOptionId", "pf_c_collection");
            tree.addProperty("filterType", "collection");
            tree.addProperty("label", "Collection");
            tree.addProperty("displayType", "multi_level_collections");
            JsonArray levels = new JsonArray();
            counts.forEach((handle, count) -> {
                JsonObject item = new JsonObject();
                item.addProperty("key", numericId(collection(handle)));
                item.addProperty("label", text(collection(handle), "title"));
                item.addProperty("doc_count", count);
                levels.add(item);
            });
            tree.add("values", levels);
            options.add(tree);
            JsonObject price = new JsonObject();
            price.addProperty("filterOptionId", "pf_p_price");
            price.addProperty("filterType", "price");
            price.addProperty("label", "Price");
            price.addProperty("displayType", "range");
            price.add("values", priceRange(find(withoutPrice(query), null)));
            options.add(price);
            JsonObject filter = new JsonObject();
            filter.add("options", options);
            answer.add("filter", filter);
        }
        return ServicesStub.Answer.json(200, answer);
    }

    private JsonObject boostProduct(JsonObject product) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Long.parseLong(numericId(product)));
        item.addProperty("title", text(product, "title"));
        item.addProperty("handle", text(product, "handle"));
        item.addProperty("vendor", text(product, "vendor"));
        item.addProperty("product_type", text(product, "productType"));
        item.addProperty("body_html", "<p>" + text(product, "description") + "</p>");
        item.add("tags", product.get("tags"));
        item.addProperty("created_at", text(product, "createdAt"));
        item.addProperty("available", available(product));
        item.addProperty("review_ratings", product.get("rating").getAsDouble());
        double min = Double.POSITIVE_INFINITY;
        double max = 0;
        double compareMin = Double.POSITIVE_INFINITY;
        double compareMax = 0;
        JsonArray variants = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("variants")) {
            JsonObject variant = element.getAsJsonObject();
            double price = number(text(variant, "price"), 0);
            double compare = number(text(variant, "compareAtPrice"), price);
            min = Math.min(min, price);
            max = Math.max(max, price);
            compareMin = Math.min(compareMin, compare);
            compareMax = Math.max(compareMax, compare);
            JsonObject item2 = new JsonObject();
            item2.addProperty("id", Long.parseLong(numericId(variant)));
            item2.addProperty("title", text(variant, "title"));
            item2.addProperty("sku", text(variant, "sku"));
            item2.addProperty("price", text(variant, "price"));
            item2.addProperty("compare_at_price", text(variant, "compareAtPrice"));
            item2.addProperty("available", variant.get("available").getAsBoolean());
            item2.addProperty("inventory_quantity", variant.get("quantity").getAsInt());
            JsonArray merged = new JsonArray();
            for (Map.Entry<String, JsonElement> option : variant.getAsJsonObject("options").entrySet()) {
                merged.add(option.getKey().toLowerCase(Locale.ROOT) + ":" + option.getValue().getAsString());
            }
            item2.add("merged_options", merged);
            variants.add(item2);
        }
        item.addProperty("price_min", min);
        item.addProperty("price_max", max);
        item.addProperty("compare_at_price_min", compareMin);
        item.addProperty("compare_at_price_max", compareMax);
        item.add("variants", variants);
        JsonArray images = new JsonArray();
        int position = 1;
        for (JsonElement url : product.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("src", url.getAsString());
            image.addProperty("position", position++);
            images.add(image);
        }
        item.add("images_info", images);
        JsonArray collections = new JsonArray();
        for (JsonElement handle : product.getAsJsonArray("collections")) {
            collections.add(boostCollection(collection(handle.getAsString())));
        }
        item.add("collections", collections);
        return item;
    }

    private static JsonObject boostCollection(JsonObject collection) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Long.parseLong(numericId(collection)));
        item.addProperty("title", text(collection, "title"));
        item.addProperty("handle", text(collection, "handle"));
        return item;
    }

    // ---- Searchanise ----

    /**
     * GET /getwidgets: apiKey, q, startIndex, maxResults, restrictBy[collections],
     * restrictBy[vendor|product_type|tags|OPTION]=a|b, restrictBy[price]=min,max,
     * restrictBy[stock_status]=In Stock, sortBy (relevance, title, price, created, sales) with
     * sortOrder, facets, suggestions. Answers totalItems, startIndex, itemsPerPage, currentItemCount,
     * items (product_id, title, link, price, list_price, image_link, shopify_variants, ...) and, when
     * asked, facets (attribute, buckets) and suggestions.
     */
    ServicesStub.Answer searchanise(ServicesStub.Exchange exchange) {
        if (!exchange.path.equals("/getwidgets")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        if (exchange.param("apiKey") == null || exchange.param("apiKey").isEmpty()) {
            return ServicesStub.Answer.error(400, "apiKey is required");
        }
        Query query = query(exchange.param("q"));
        for (Map.Entry<String, List<String>> entry : exchange.query.entrySet()) {
            if (!entry.getKey().startsWith("restrictBy[") || !entry.getKey().endsWith("]")) {
                continue;
            }
            String name = entry.getKey().substring(11, entry.getKey().length() - 1);
            // One value a key, several joined by "|": a repeated key keeps its last value.
            String value = entry.getValue().get(entry.getValue().size() - 1);
            if (name.equals("collections")) {
                query.collection = value;
            } else if (name.equals("price")) {
                query.price(value, ",");
            } else if (name.equals("stock_status")) {
                query.availableOnly = value.equalsIgnoreCase("In Stock");
            } else {
                for (String one : value.split("\\|")) {
                    query.add(field(name), one);
                }
            }
        }
        if (exchange.param("sortBy") != null) {
            query.sort = sortField(exchange.param("sortBy"));
            query.descending = "desc".equalsIgnoreCase(exchange.param("sortOrder"));
        }
        int start = Math.max(0, (int) number(exchange.param("startIndex"), 0));
        int max = Math.max(0, (int) number(exchange.param("maxResults"), 10));
        List<JsonObject> found = find(query, null);
        JsonArray items = new JsonArray();
        for (JsonObject product : page(found, start, max)) {
            JsonObject item = new JsonObject();
            JsonObject variant = firstVariant(product);
            item.addProperty("product_id", numericId(product));
            item.addProperty("title", text(product, "title"));
            item.addProperty("description", text(product, "description"));
            item.addProperty("link", "/products/" + text(product, "handle"));
            item.addProperty("handle", text(product, "handle"));
            item.addProperty("price", text(variant, "price"));
            item.addProperty("list_price", text(variant, "compareAtPrice") == null ? text(variant, "price") : text(variant, "compareAtPrice"));
            item.addProperty("quantity", String.valueOf(quantity(product)));
            item.addProperty("product_code", text(variant, "sku"));
            item.addProperty("image_link", image(product));
            item.addProperty("vendor", text(product, "vendor"));
            item.addProperty("product_type", text(product, "productType"));
            item.addProperty("tags", String.join(", ", strings(product.getAsJsonArray("tags"))));
            item.addProperty("reviews_average_score", product.get("rating").getAsDouble());
            JsonArray variants = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("variants")) {
                JsonObject source = element.getAsJsonObject();
                JsonObject copy = new JsonObject();
                copy.addProperty("variant_id", numericId(source));
                copy.addProperty("sku", text(source, "sku"));
                copy.addProperty("price", text(source, "price"));
                copy.addProperty("list_price", text(source, "compareAtPrice") == null ? text(source, "price") : text(source, "compareAtPrice"));
                copy.addProperty("available", source.get("available").getAsBoolean() ? "1" : "0");
                copy.add("options", source.get("options"));
                variants.add(copy);
            }
            item.add("shopify_variants", variants);
            item.add("shopify_images", product.get("images"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalItems", found.size());
        answer.addProperty("startIndex", start);
        answer.addProperty("itemsPerPage", max);
        answer.addProperty("currentItemCount", items.size());
        answer.add("items", items);
        if ("true".equals(exchange.param("facets"))) {
            JsonArray facets = new JsonArray();
            for (Map.Entry<String, Map<String, Integer>> facet : facets(query).entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("title", label(facet.getKey()));
                entry.addProperty("attribute", facet.getKey());
                entry.addProperty("type", "select");
                Set<String> chosen = query.values.getOrDefault(facet.getKey(), new HashSet<>());
                JsonArray buckets = new JsonArray();
                for (Map.Entry<String, Integer> value : facet.getValue().entrySet()) {
                    JsonObject bucket = new JsonObject();
                    bucket.addProperty("value", value.getKey());
                    bucket.addProperty("title", value.getKey());
                    bucket.addProperty("count", value.getValue());
                    bucket.addProperty("selected", chosen.contains(value.getKey().toLowerCase(Locale.ROOT)) ? "Y" : "N");
                    buckets.add(bucket);
                }
                entry.add("buckets", buckets);
                facets.add(entry);
            }
            JsonObject range = priceRange(find(withoutPrice(query), null));
            JsonObject price = new JsonObject();
            price.addProperty("title", "Price");
            price.addProperty("attribute", "price");
            price.addProperty("type", "slider");
            JsonObject bucket = new JsonObject();
            bucket.addProperty("value", range.get("min") + "," + range.get("max"));
            bucket.add("from", range.get("min"));
            bucket.add("to", range.get("max"));
            bucket.addProperty("count", found.size());
            JsonArray buckets = new JsonArray();
            buckets.add(bucket);
            price.add("buckets", buckets);
            facets.add(price);
            answer.add("facets", facets);
        }
        if ("true".equals(exchange.param("suggestions"))) {
            JsonArray suggestions = new JsonArray();
            suggestions(exchange.param("q") == null ? "" : exchange.param("q"), 5).forEach(suggestions::add);
            answer.add("suggestions", suggestions);
        }
        answer.add("categories", new JsonArray());
        answer.add("pages", new JsonArray());
        return ServicesStub.Answer.json(200, answer);
    }

    // ---- Kiwi Sizing ----

    /**
     * GET /size: shop, collections, tags, product (numeric id), vendor, type, source. Answers the
     * first size chart of catalog.json that names the product, its type, vendor, a tag or a
     * collection, as an HTML page with a table; no chart gives an empty body (the caller shows the
     * chart only for a non-empty body).
     */
    ServicesStub.Answer kiwi(ServicesStub.Exchange exchange) {
        if (!exchange.path.equals("/size")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        Set<String> tags = lowerSet(exchange.param("tags"));
        Set<String> collections = lowerSet(exchange.param("collections"));
        for (JsonElement element : catalog.getAsJsonArray("sizeCharts")) {
            JsonObject chart = element.getAsJsonObject();
            boolean match = contains(chart, "products", exchange.param("product"))
                    || contains(chart, "productTypes", exchange.param("type"))
                    || contains(chart, "vendors", exchange.param("vendor"))
                    || tags.stream().anyMatch(tag -> contains(chart, "tags", tag))
                    || collections.stream().anyMatch(value -> chart.has("collections") && strings(chart.getAsJsonArray("collections"))
                    .stream().anyMatch(handle -> collectionMatches(collection(handle), value)));
            if (match) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(escape(text(chart, "title"))).append("</title></head><body><h2>")
                        .append(escape(text(chart, "title"))).append("</h2><table>");
                boolean head = true;
                for (JsonElement row : chart.getAsJsonArray("rows")) {
                    html.append("<tr>");
                    for (String cell : strings(row.getAsJsonArray())) {
                        html.append(head ? "<th>" : "<td>").append(escape(cell)).append(head ? "</th>" : "</td>");
                    }
                    html.append("</tr>");
                    head = false;
                }
                return new ServicesStub.Answer(200, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
            }
        }
        return new ServicesStub.Answer(200, "text/html; charset=utf-8", "");
    }

    // ---- the search itself ----

    private Query query(String text) {
        Query query = new Query();
        query.text = text == null ? "" : text.trim();
        return query;
    }

    private static Query withoutPrice(Query query) {
        Query copy = new Query();
        copy.text = query.text;
        copy.collection = query.collection;
        copy.values.putAll(query.values);
        copy.minRating = query.minRating;
        copy.maxRating = query.maxRating;
        copy.availableOnly = query.availableOnly;
        return copy;
    }

    /** The products matching the query, sorted; the field named by ignore (a facet's own) is not applied. */
    List<JsonObject> find(Query query, String ignore) {
        List<String> words = words(query.text);
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Integer> scores = new LinkedHashMap<>();
        for (JsonObject product : products) {
            if (!words.isEmpty() && !matches(searchWords(product), words)) {
                continue;
            }
            if (query.collection != null && !query.collection.isEmpty() && strings(product.getAsJsonArray("collections"))
                    .stream().noneMatch(handle -> collectionMatches(collection(handle), query.collection))) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, Set<String>> filter : query.values.entrySet()) {
                if (!filter.getKey().equals(ignore) && fieldValues(product, filter.getKey()).stream()
                        .noneMatch(value -> filter.getValue().contains(value.toLowerCase(Locale.ROOT)))) {
                    ok = false;
                }
            }
            double price = price(product);
            double rating = product.get("rating").getAsDouble();
            if (!ok || price < query.minPrice || price > query.maxPrice || rating < query.minRating
                    || rating >= query.maxRating || (query.availableOnly && !available(product))) {
                continue;
            }
            found.add(product);
            scores.put(product, words.isEmpty() ? 0 : (matches(words(text(product, "title")), words) ? 10 : 0)
                    + (int) words.stream().filter(word -> words(text(product, "title")).stream().anyMatch(t -> wordMatches(t, word))).count());
        }
        Comparator<JsonObject> order;
        switch (query.sort) {
            case "price":
                order = Comparator.comparingDouble(SearchServices::price);
                break;
            case "title":
                order = Comparator.comparing(product -> text(product, "title").toLowerCase(Locale.ROOT));
                break;
            case "created":
                order = Comparator.comparing(product -> text(product, "createdAt"));
                break;
            case "sales":
                order = Comparator.comparingInt(product -> product.get("sales").getAsInt());
                break;
            default:
                order = Comparator.comparingInt(scores::get);
                order = order.reversed();
        }
        found.sort(query.descending && !query.sort.equals("relevance") ? order.reversed() : order);
        return found;
    }

    /** Facet counts per field (vendor, product_type, tags, each option name), each over the products matching the other filters. */
    private Map<String, Map<String, Integer>> facets(Query query) {
        Map<String, Map<String, Integer>> facets = new LinkedHashMap<>();
        List<String> fields = new ArrayList<>(List.of("vendor", "product_type", "tags"));
        for (JsonObject product : products) {
            for (JsonElement variant : product.getAsJsonArray("variants")) {
                for (String option : variant.getAsJsonObject().getAsJsonObject("options").keySet()) {
                    if (!fields.contains(option.toLowerCase(Locale.ROOT))) {
                        fields.add(option.toLowerCase(Locale.ROOT));
                    }
                }
            }
        }
        for (String field : fields) {
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject product : find(query, field)) {
                for (String value : fieldValues(product, field)) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
            if (!counts.isEmpty()) {
                facets.put(field, counts);
            }
        }
        return facets;
    }

    /**
     * Suggestions for what is typed: the titles, tags, vendors and types whose words match all the
     * query's words (the last one as a prefix), those naming the most products first.
     */
    List<String> suggestions(String typed, int count) {
        List<String> words = words(typed);
        Set<String> candidates = new LinkedHashSet<>();
        for (JsonObject product : products) {
            candidates.add(text(product, "title").toLowerCase(Locale.ROOT));
            candidates.add(text(product, "vendor").toLowerCase(Locale.ROOT));
            candidates.add(text(product, "productType").toLowerCase(Locale.ROOT));
            strings(product.getAsJsonArray("tags")).forEach(tag -> candidates.add(tag.toLowerCase(Locale.ROOT)));
        }
        List<String> found = new ArrayList<>();
        for (String candidate : candidates) {
            if (!words.isEmpty() && matches(words(candidate), words)) {
                found.add(candidate);
            }
        }
        Map<String, Integer> hits = new LinkedHashMap<>();
        found.forEach(candidate -> hits.put(candidate, find(query(candidate), null).size()));
        found.sort(Comparator.comparing((String candidate) -> -hits.get(candidate)).thenComparing(candidate -> candidate));
        return found.subList(0, Math.min(Math.max(count, 0), found.size()));
    }

    private static List<String> searchWords(JsonObject product) {
        List<String> words = new ArrayList<>(words(text(product, "title")));
        words.addAll(words(text(product, "vendor")));
        words.addAll(words(text(product, "productType")));
        strings(product.getAsJsonArray("tags")).forEach(tag -> words.addAll(words(tag)));
        return words;
    }

    /** True when every query word matches one of the words. */
    private static boolean matches(List<String> words, List<String> query) {
        return query.stream().allMatch(word -> words.stream().anyMatch(candidate -> wordMatches(candidate, word)));
    }

    /** A query word matches a word it begins, or a word it extends by a plural ending ("shirts" - "shirt"). */
    private static boolean wordMatches(String word, String query) {
        return word.startsWith(query) || (word.length() >= 3 && query.startsWith(word)
                && (query.equals(word + "s") || query.equals(word + "es")));
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text != null) {
            for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    private List<String> fieldValues(JsonObject product, String field) {
        List<String> values = new ArrayList<>();
        switch (field) {
            case "vendor":
                values.add(text(product, "vendor"));
                break;
            case "product_type":
                values.add(text(product, "productType"));
                break;
            case "tags":
                values.addAll(strings(product.getAsJsonArray("tags")));
                break;
            case "collection":
                for (String handle : strings(product.getAsJsonArray("collections"))) {
                    JsonObject collection = collection(handle);
                    values.add(handle);
                    values.add(text(collection, "title"));
                    values.add(text(collection, "id"));
                    values.add(numericId(collection));
                }
                break;
            default:
                for (JsonElement variant : product.getAsJsonArray("variants")) {
                    for (Map.Entry<String, JsonElement> option : variant.getAsJsonObject().getAsJsonObject("options").entrySet()) {
                        if (option.getKey().equalsIgnoreCase(field) && !values.contains(option.getValue().getAsString())) {
                            values.add(option.getValue().getAsString());
                        }
                    }
                }
        }
        return values;
    }

    /** The common field name for a service's filter field name. */
    private static String field(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "brand":
            case "vendor":
                return "vendor";
            case "type":
            case "product_type":
                return "product_type";
            case "tag":
            case "tags":
                return "tags";
            case "collection":
            case "collections":
            case "collection_handle":
            case "collection_id":
                return "collection";
            default:
                return name.toLowerCase(Locale.ROOT);
        }
    }

    private static String sortField(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "price":
                return "price";
            case "title":
            case "name":
                return "title";
            case "created":
            case "created_at":
            case "ss_days_since_published":
            case "timestamp":
                return "created";
            case "sales":
            case "sales_rank":
            case "best-selling":
            case "sales_amount":
                return "sales";
            default:
                return "relevance";
        }
    }

    private static String label(String field) {
        switch (field) {
            case "vendor":
                return "Brand";
            case "product_type":
                return "Product type";
            case "tags":
                return "Tags";
            default:
                return field.substring(0, 1).toUpperCase(Locale.ROOT) + field.substring(1);
        }
    }

    private JsonObject collection(String handle) {
        for (JsonElement collection : catalog.getAsJsonArray("collections")) {
            if (handle.equals(text(collection.getAsJsonObject(), "handle"))) {
                return collection.getAsJsonObject();
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("id", "gid://shopify/Collection/0");
        unknown.addProperty("handle", handle);
        unknown.addProperty("title", handle);
        return unknown;
    }

    /** A collection is named by its handle, title, global id, numeric id or base64 global id. */
    private static boolean collectionMatches(JsonObject collection, String value) {
        String decoded = value;
        try {
            decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // Not base64.
        }
        return value.equalsIgnoreCase(text(collection, "handle")) || value.equalsIgnoreCase(text(collection, "title"))
                || value.equals(text(collection, "id")) || value.equals(numericId(collection)) || decoded.equals(text(collection, "id"));
    }

    private static JsonObject priceRange(List<JsonObject> found) {
        JsonObject range = new JsonObject();
        range.addProperty("min", found.stream().mapToDouble(SearchServices::price).min().orElse(0));
        range.addProperty("max", found.stream().mapToDouble(SearchServices::price).max().orElse(0));
        return range;
    }

    private static JsonElement activePrice(Query query) {
        JsonArray active = new JsonArray();
        if (query.minPrice != Double.NEGATIVE_INFINITY || query.maxPrice != Double.POSITIVE_INFINITY) {
            active.add(query.minPrice == Double.NEGATIVE_INFINITY ? 0 : query.minPrice);
            active.add(query.maxPrice == Double.POSITIVE_INFINITY ? new JsonPrimitive("*") : new JsonPrimitive(query.maxPrice));
        }
        return active;
    }

    private static List<JsonObject> page(List<JsonObject> list, int from, int size) {
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject firstVariant(JsonObject product) {
        return product.getAsJsonArray("variants").get(0).getAsJsonObject();
    }

    /** The lowest variant price. */
    private static double price(JsonObject product) {
        double min = Double.POSITIVE_INFINITY;
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            min = Math.min(min, number(text(variant.getAsJsonObject(), "price"), min));
        }
        return min;
    }

    private static boolean available(JsonObject product) {
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            if (variant.getAsJsonObject().get("available").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static int quantity(JsonObject product) {
        int total = 0;
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            total += variant.getAsJsonObject().get("quantity").getAsInt();
        }
        return total;
    }

    private static String image(JsonObject product) {
        JsonArray images = product.getAsJsonArray("images");
        return images.size() == 0 ? "" : images.get(0).getAsString();
    }

    /** The number after the last "/" of a global id: gid://shopify/Product/1001 gives 1001. */
    private static String numericId(JsonObject object) {
        String id = text(object, "id");
        return id.substring(id.lastIndexOf('/') + 1);
    }

    private static boolean contains(JsonObject chart, String list, String value) {
        return value != null && chart.has(list) && strings(chart.getAsJsonArray(list)).stream().anyMatch(value::equalsIgnoreCase);
    }

    private static Set<String> lowerSet(String commaSeparated) {
        Set<String> values = new LinkedHashSet<>();
        if (commaSeparated != null) {
            for (String value : commaSeparated.split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            array.forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** True for an absent parameter or a whole number (the services refuse "null" and other text). */
    static boolean whole(String text) {
        return text == null || text.trim().matches("\\d+");
    }

    static double number(String text, double fallback) {
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
