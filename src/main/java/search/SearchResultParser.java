package search;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmList;

import analytics.SessionManager;
import analytics.ShopUtils;
import model.ProductItem;
import model.ShopEntity;

/**
 * Reads the answers of the search services that can replace the Storefront's product lists
 * (SearchRequests builds their URLs): the products of a page and whether another page follows.
 * Each service answers in its own shape, told apart by its product list: SearchSpring
 * ({@code results}, {@code pagination}), Boost Commerce ({@code products}) and Searchanise
 * ({@code items}, {@code totalItems}, {@code startIndex}).
 */
public final class SearchResultParser {

    private SearchResultParser() {
    }

    /**
     * The products of the page as the lists show them, in the service's order; null when the
     * answer holds no product list (an error or an unknown shape).
     */
    public static ArrayList<ProductItem> parseProducts(JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONArray results;
        int shape;
        if ((results = response.optJSONArray("results")) != null) {
            shape = 0;
        } else if ((results = response.optJSONArray("products")) != null) {
            shape = 1;
        } else if ((results = response.optJSONArray("items")) != null) {
            shape = 2;
        } else {
            return null;
        }
        String currency = shopCurrency();
        ArrayList<ProductItem> products = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.optJSONObject(i);
            if (result != null) {
                ProductItem item = shape == 0 ? fromSearchSpring(result) : shape == 1 ? fromBoost(result) : fromSearchanise(result);
                item.setCurrency(currency);
                products.add(item);
            }
        }
        return products;
    }

    /**
     * Whether another page follows, read from the answer alone (Boost Commerce gives no page
     * count for a filter page): a page that brought products may have a next one.
     */
    public static boolean hasNextPage(JSONObject response) {
        ArrayList<ProductItem> products = parseProducts(response);
        return products != null && !products.isEmpty();
    }

    /**
     * The paging of a SearchSpring or Searchanise answer. {@code currentPage} is the page asked
     * for (SearchSpring counts from 1, Searchanise from 0), used where the answer does not
     * repeat it.
     */
    public static PaginationInfo parsePagination(JSONObject response, int currentPage) {
        JSONObject pagination = response.optJSONObject("pagination");
        if (pagination != null) {
            int page = pagination.optInt("currentPage", currentPage);
            return new PaginationInfo(page < pagination.optInt("totalPages", 0));
        }
        if (response.has("totalItems")) {
            int perPage = response.optInt("itemsPerPage", 10);
            int start = response.optInt("startIndex", currentPage * perPage);
            int shown = response.optJSONArray("items") != null ? response.optJSONArray("items").length() : 0;
            return new PaginationInfo(start + shown < response.optInt("totalItems", 0));
        }
        return new PaginationInfo(hasNextPage(response));
    }

    private static ProductItem fromSearchSpring(JSONObject result) {
        ProductItem item = product(result.optString("uid", result.optString("id")),
                result.optString("name"), result.optString("handle"), result.optString("url"));
        item.setDescription(result.optString("description", null));
        item.setProductType(result.optString("product_type", null));
        item.setImageUrl(result.optString("imageUrl", result.optString("thumbnailImageUrl", null)));
        item.setTags(tags(result.opt("tags")));
        prices(item, result.optDouble("price", 0), result.optDouble("msrp", 0));
        return item;
    }

    private static ProductItem fromBoost(JSONObject result) {
        String handle = result.optString("handle");
        ProductItem item = product(result.optString("id"), result.optString("title"), handle, "/products/" + handle);
        item.setDescription(result.optString("body_html", null));
        item.setProductType(result.optString("product_type", null));
        JSONArray images = result.optJSONArray("images_info");
        if (images != null && images.optJSONObject(0) != null) {
            item.setImageUrl(images.optJSONObject(0).optString("src", null));
        }
        item.setTags(tags(result.opt("tags")));
        prices(item, result.optDouble("price_min", 0), result.optDouble("compare_at_price_min", 0));
        return item;
    }

    private static ProductItem fromSearchanise(JSONObject result) {
        ProductItem item = product(result.optString("product_id"), result.optString("title"),
                result.optString("handle"), result.optString("link"));
        item.setDescription(result.optString("description", null));
        item.setProductType(result.optString("product_type", null));
        item.setImageUrl(result.optString("image_link", null));
        item.setTags(tags(result.opt("tags")));
        prices(item, result.optDouble("price", 0), result.optDouble("list_price", 0));
        return item;
    }

    private static ProductItem product(String id, String title, String handle, String url) {
        // The services give Shopify's number of the product; the app stores products under their Storefront id.
        id = !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) ? ShopUtils.toProductGid(id) : id;
        ProductItem item = new ProductItem();
        item.setId(id);
        item.setProductId(id);
        item.setTitle(title);
        item.setName(title);
        item.setHandle(handle);
        item.setUrl(url);
        return item;
    }

    /** As for Storefront products: with a higher list price, price is the old price and salePrice what it costs now. */
    private static void prices(ProductItem item, double price, double listPrice) {
        if (listPrice > price) {
            item.setPrice(listPrice);
            item.setSalePrice(price);
        } else {
            item.setPrice(price);
        }
    }

    /** Tags as a list, from a JSON list or a comma-separated text. */
    private static RealmList<String> tags(Object value) {
        RealmList<String> tags = new RealmList<>();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                tags.add(((JSONArray) value).optString(i));
            }
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            for (String tag : ((String) value).split(",")) {
                tags.add(tag.trim());
            }
        }
        return tags;
    }

    private static String shopCurrency() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShopEntity shop = SessionManager.getShopSettings(realm);
            return shop == null ? null : shop.getCurrencyCode();
        }
    }
}
