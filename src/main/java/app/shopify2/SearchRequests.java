/*
 * Builds search, autocomplete and suggestion URLs for one of three external search providers and
 * sends them through a shared Volley queue. Each builder and sendRequest check FeatureFlags in the
 * same order: isSearchSpringEnabled, then isBcFilterEnabled, then isSearchServerEnabled. As long
 * as the flags do not change between the calls, a URL built under one flag is sent with that same
 * provider's response listeners. Shop domain and page size come from settings read from the
 * default Realm instance, and every URL is assembled by string concatenation.
 */
package app.shopify2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.callbacks.SearchResultCallback;
import app.checkout.CheckoutRecreateCallback;
import model.FeatureFlags;
import model.ItemResult;
import model.FilterItem;
import app.belrito.query.CustomerAddressHandler;
import app.request.filter.BcFilterRequestFilter;
import app.request.filter.ExtractorRequestFilter;
import app.search.SearchServerRequestFilter;
import app.shopify.ApiModels;
import app.tasks.BcSearchErrorListener;
import app.tasks.BcSearchResponseListener;
import app.tasks.ResponseBinder;

import analytics.SessionManager;
import analytics.ShopUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import io.realm.Realm;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class SearchRequests {

    /**
     * Shared by every sendRequest call and created lazily by getRequestQueue. Read it through that
     * method, since it stays null until the first call.
     */
    public static RequestQueue requestQueue;

    /**
     * Only the first enabled flag's branch runs; when none is on, the empty starting string is
     * returned unchanged. q and collection may be null, and filters may be null or empty.
     */
    public static String buildAutocompleteUrl(@Nullable String q, @Nullable String collection, ArrayList<FilterItem> filters, int pageNumber, ItemResult sorting) {
        String urlStr = "";
        String collectionId = collection;

        // A sort key of class ApiModels.ProductSortKey is dropped, so only other sort key types
        // reach a provider. The first branch then appends any remaining key through string
        // conversion, while the others accept only non-empty String keys.
        if (sorting != null && sorting.sortKey != null && sorting.sortKey.getClass() == ApiModels.ProductSortKey.class) {
            sorting = null;
        }

        // Page size comes from the stored list settings, and parameters are escaped with
        // Uri.encode; the page number is sent as given.
        if (FeatureFlags.isSearchSpringEnabled()) {
            urlStr = "https://api.searchspring.net/api/search/autocomplete.json?siteId=" +
                    FeatureFlags.getSearchSpringSiteId() + "&resultsFormat=native&resultsPerPage=" +
                    SessionManager.getListSettings(Realm.getDefaultInstance()).getProductsPerPage() + "&bgfilter.ss_hidden=0";

            if (!TextUtils.isEmpty(q)) {
                urlStr  = urlStr + "&q=" + Uri.encode(q);
            }

            if (!TextUtils.isEmpty(collectionId)){
                urlStr = urlStr + "&bgfilter.collection_id=" + collectionId;
            }

            if (filters != null && filters.size() > 0) {
                for (FilterItem filterItem: filters) {
                    // Each filter becomes its own filter.key=value pair, so repeated keys are sent
                    // repeatedly; for example, two color filters give filter.color=red and
                    // filter.color=blue.
                    urlStr = urlStr + "&" + "filter." + Uri.encode(filterItem.key) + "=" + Uri.encode(filterItem.value);
                }
            }

            urlStr = urlStr + "&" + "page=" + pageNumber;
            if (sorting != null && sorting.sortKey != null) {
                // For example, sortKey price with descending true appends sort.price=desc.
                urlStr = urlStr + "&" + "sort." + sorting.sortKey + "=" + (sorting.descending ? "desc" : "asc");
            }
        } else if (FeatureFlags.isBcFilterEnabled()) {
            // The base URL carries the shop domain from the stored shop settings, the page number
            // and the page size.
            urlStr = "https://services.mybcapps.com/bc-sf-filter/search?shop=" +
                    SessionManager.getShopSettings(Realm.getDefaultInstance()).getShopDomain() + "&page=" +
                    pageNumber + "&limit=" + SessionManager.getListSettings(Realm.getDefaultInstance()).getProductsPerPage() +
                    "&build_filter_tree=true";

            // URLEncoder.encode declares UnsupportedEncodingException, hence the try. Any
            // exception stops the building, and the URL assembled so far is returned.
            try {
                if (!TextUtils.isEmpty(q)) {
                    urlStr = urlStr + "&q=" + URLEncoder.encode(q, "utf-8");
                }

                if (filters != null && filters.size() > 0) {
                    for (FilterItem filterItem: filters) {
                        // A filter of type collection sets the collection scope instead of adding
                        // a filter pair, overriding the collection argument. With several such
                        // filters the last one wins, and it is appended once after the loop.
                        if (filterItem.type != null && filterItem.type.equals("collection")) {
                            collectionId = filterItem.value;
                        } else if (!TextUtils.isEmpty(filterItem.type) && "review_ratings".equals(filterItem.type)) {
                            // Rating filters send the exact-rating flag first and then the key
                            // with a whole star value from toStarRating instead of the raw range.
                            if (filterItem.showExactRating) {
                                urlStr = urlStr + "&pf_r_review_ratings_show_exact_rating=true";
                            } else {
                                urlStr = urlStr + "&pf_r_review_ratings_show_exact_rating=false";
                            }
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + toStarRating(filterItem);
                        } else {
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + URLEncoder.encode(filterItem.value, "utf-8");
                        }
                    }
                }

                if (!TextUtils.isEmpty(collectionId)){
                    urlStr = urlStr + "&collection_scope=" + collectionId;
                }

                // Only a non-empty String sort key is sent, as sort=key without encoding.
                if (sorting != null && sorting.sortKey != null &&
                        sorting.sortKey instanceof String && !TextUtils.isEmpty((String) sorting.sortKey)) {
                    urlStr = urlStr + "&sort=" + sorting.sortKey;
                }

                if (ShopUtils.isMultiCurrencyEnabled()) {
                    // Lowercasing with an English locale keeps the code stable on devices whose
                    // locale changes case rules; for example, USD becomes usd.
                    urlStr = urlStr + "&currency=" + BelritoApplication.instance.getCurrency().code.toLowerCase(new Locale("en"));
                }

                // Both availability parameters are sent in either case, set together to the value
                // of FeatureFlags.showAvailableProductsOnly().
                if (FeatureFlags.showAvailableProductsOnly()) {
                    urlStr = urlStr + "&product_available=true&variant_available=true";
                } else {
                    urlStr = urlStr + "&product_available=false&variant_available=false";
                }
            } catch (Exception ignored) {
                // Ignored
            }
        } else if (FeatureFlags.isSearchServerEnabled()) {
            // This provider pages by a start index with a fixed 10 results per page.
            urlStr = "https://searchserverapi.com/getwidgets?apiKey=" +
                    FeatureFlags.getSearchServerApiKey() + "&maxResults=10&facets=true&suggestions=true";
            String lastKey = "";
            // pageNumber counts from 1 here and is turned into a 0-based page, with 0 treated like
            // 1. For example, pageNumber 3 gives startIndex=20, while 1 or 0 adds no startIndex.
            int pageNum = pageNumber - 1;
            if (pageNum == -1) {
                pageNum = 0;
            }

            if (pageNum > 0) {
                urlStr = urlStr + "&startIndex=" + (pageNum * 10);
            }

            try {
                if (!TextUtils.isEmpty(q)) {
                    urlStr = urlStr + "&q=" + URLEncoder.encode(q, "utf-8");
                }

                // Here the collection argument is sent as a collections restriction, before any
                // filters.
                if (!TextUtils.isEmpty(collectionId)){
                    urlStr = urlStr + "&restrictBy[collections]=" + collectionId;
                }

                if (filters != null && filters.size() > 0) {
                    // Consecutive values of the same key are joined with "|"
                    for (FilterItem filterItem: filters) {
                        // lastKey holds the key of the previous typed filter; for example, color
                        // red then color blue give restrictBy[color]=red|blue. Price filters
                        // always start a new parameter, swap : for , as in 10:50 to 10,50, and are
                        // not URL-encoded. Filters with a null type become plain key=value pairs
                        // and leave lastKey unchanged.
                        if (filterItem.type != null) {
                            if (filterItem.type.equals("price")) {
                                urlStr = urlStr + "&" + "restrictBy[" + filterItem.key + "]=" + filterItem.value.replace(":",",");
                            } else if (lastKey.equals(filterItem.key)) {
                                urlStr = urlStr + "|" + URLEncoder.encode(filterItem.value, "utf-8");
                            } else {
                                urlStr = urlStr + "&" + "restrictBy[" + filterItem.key + "]=" + URLEncoder.encode(filterItem.value, "utf-8");
                            }
                            lastKey = filterItem.key;
                        } else {
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + URLEncoder.encode(filterItem.value, "utf-8");
                        }
                    }
                }

                if (sorting != null && sorting.sortKey != null &&
                        sorting.sortKey instanceof String && !TextUtils.isEmpty((String) sorting.sortKey)) {
                    // The sort key string is appended right after & with no parameter name, so its
                    // whole text forms the query fragment.
                    urlStr = urlStr + "&" + sorting.sortKey;
                }

                if (FeatureFlags.showInStockOnly()) {
                    urlStr = urlStr + "&restrictBy[stock_status]=In Stock";
                }
            } catch (Exception ignored) {
                // Ignored
            }
        }

        return urlStr;
    }

    /**
     * Uses the same flag order as the other builders. The first branch returns a fixed endpoint
     * and ignores q and collection. In the second branch q is encoded unconditionally, so if
     * encoding throws, the assignment does not complete and the empty string is returned.
     */
    public static String buildSuggestUrl(String q, @Nullable String collection) {
        String urlStr = "";
        if (FeatureFlags.isSearchSpringEnabled()) {
            urlStr = "https://suggest.searchspring.net/api/suggest/query";
        } else if (FeatureFlags.isBcFilterEnabled()) {
            String shopDomain = SessionManager.getShopSettings(Realm.getDefaultInstance()).getShopDomain();
            try {
                urlStr = "https://services.mybcapps.com/bc-sf-filter/search/suggest?shop=" +
                        shopDomain + "&q=" + URLEncoder.encode(q, "utf-8") + "&build_filter_tree=true";
                if (!TextUtils.isEmpty(collection)){
                    urlStr = urlStr + "&collection_scope=" + collection;
                }

                if (FeatureFlags.showAvailableProductsOnly()) {
                    urlStr = urlStr + "&product_available=true&variant_available=true";
                } else {
                    urlStr = urlStr + "&product_available=false&variant_available=false";
                }
            } catch (Exception ignored) {
                // Ignored
            }
        } else if (FeatureFlags.isSearchServerEnabled()) {
            urlStr = "https://searchserverapi.com/getwidgets?apiKey=" +
                    FeatureFlags.getSearchServerApiKey() + "&maxResults=10&suggestions=true&";

            try {
                if (!TextUtils.isEmpty(q)) {
                    urlStr = urlStr + "&q=" + URLEncoder.encode(q, "utf-8");
                }

                if (!TextUtils.isEmpty(collection)){
                    urlStr = urlStr + "&restrictBy[collections]=" + collection;
                }

                if (FeatureFlags.showInStockOnly()) {
                    urlStr = urlStr + "&restrictBy[stock_status]=In Stock";
                }
            } catch (Exception ignored) {
                // Ignored
            }
        }

        return urlStr;
    }

    /**
     * Same provider branches as buildAutocompleteUrl, but without a query term, with each
     * provider's filter or search endpoint, and with different paging in the third branch.
     */
    public static String buildSearchUrl(@Nullable String collection, ArrayList<FilterItem> filters, int pageNumber, ItemResult sorting) {
        String urlStr = "";
        String collectionId = collection;
        if (sorting != null && sorting.sortKey != null && sorting.sortKey.getClass() == ApiModels.ProductSortKey.class) {
            sorting = null;
        }

        if (FeatureFlags.isSearchSpringEnabled()) {
            urlStr = "https://api.searchspring.net/api/search/search.json?siteId=" +
                    FeatureFlags.getSearchSpringSiteId() + "&resultsFormat=native&resultsPerPage=" +
                    SessionManager.getListSettings(Realm.getDefaultInstance()).getProductsPerPage() + "&bgfilter.ss_hidden=0";

            if (!TextUtils.isEmpty(collectionId)){
                urlStr = urlStr + "&bgfilter.collection_id=" + collectionId;
            }

            if (filters != null && filters.size() > 0) {
                for (FilterItem filterItem: filters) {
                    urlStr = urlStr + "&" + "filter." + Uri.encode(filterItem.key) + "=" + Uri.encode(filterItem.value);
                }
            }

            urlStr = urlStr + "&" + "page=" + pageNumber;
            if (sorting != null && sorting.sortKey != null) {
                urlStr = urlStr + "&" + "sort." + sorting.sortKey + "=" +
                        (sorting.descending ? "desc" : "asc");
            }
        } else if (FeatureFlags.isBcFilterEnabled()) {
            // Here too, a collection-type filter overrides the collection argument, and the
            // resulting scope is appended once after the loop.
            urlStr = "https://services.mybcapps.com/bc-sf-filter/filter?shop=" +
                    SessionManager.getShopSettings(Realm.getDefaultInstance()).getShopDomain() + "&page=" +
                    pageNumber + "&limit=" + SessionManager.getListSettings(Realm.getDefaultInstance()).getProductsPerPage() +
                    "&build_filter_tree=true";

            try {
                if (filters != null && filters.size() > 0) {
                    for (FilterItem filterItem: filters) {
                        if (filterItem.type != null && filterItem.type.equals("collection")) {
                            collectionId = filterItem.value;
                        } else if (!TextUtils.isEmpty(filterItem.type) && "review_ratings".equals(filterItem.type)) {
                            if (filterItem.showExactRating) {
                                urlStr = urlStr + "&pf_r_review_ratings_show_exact_rating=true";
                            } else {
                                urlStr = urlStr + "&pf_r_review_ratings_show_exact_rating=false";
                            }
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + toStarRating(filterItem);
                        } else {
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + URLEncoder.encode(filterItem.value, "utf-8");
                        }
                    }
                }

                if (!TextUtils.isEmpty(collectionId)){
                    urlStr = urlStr + "&collection_scope=" + collectionId;
                }

                if (sorting != null && sorting.sortKey != null &&
                        sorting.sortKey instanceof String && !TextUtils.isEmpty((String) sorting.sortKey)) {
                    urlStr = urlStr + "&" + "sort=" + sorting.sortKey;
                }

                if (ShopUtils.isMultiCurrencyEnabled()) {
                    urlStr = urlStr + "&currency=" + BelritoApplication.instance.getCurrency().code.toLowerCase(new Locale("en"));
                }

                if (FeatureFlags.showAvailableProductsOnly()) {
                    urlStr = urlStr + "&product_available=true&variant_available=true";
                } else {
                    urlStr = urlStr + "&product_available=false&variant_available=false";
                }
            } catch (Exception ignored) {
                // Ignored
            }
        } else if (FeatureFlags.isSearchServerEnabled()) {
            urlStr = "https://searchserverapi.com/getwidgets?apiKey=" +
                    FeatureFlags.getSearchServerApiKey() + "&maxResults=10&facets=true";
            String lastKey = "";

            // Unlike autocomplete, pageNumber is used as a 0-based page here: pageNumber 2 gives
            // startIndex=20, and 0 adds nothing.
            if (pageNumber != 0) {
                urlStr = urlStr + "&startIndex=" + (pageNumber * 10);
            }

            try {
                if (!TextUtils.isEmpty(collectionId)){
                    urlStr = urlStr + "&restrictBy[collections]=" + collectionId;
                }

                if (filters != null && filters.size() > 0) {
                    // Consecutive values of the same key are joined with "|"
                    for (FilterItem filterItem: filters) {
                        if (filterItem.type != null) {
                            if (filterItem.type.equals("price")) {
                                urlStr = urlStr + "&" + "restrictBy[" + filterItem.key + "]=" + filterItem.value.replace(":",",");
                            } else if (lastKey.equals(filterItem.key)) {
                                urlStr = urlStr + "|" + URLEncoder.encode(filterItem.value, "utf-8");
                            } else {
                                urlStr = urlStr + "&" + "restrictBy[" + filterItem.key + "]=" + URLEncoder.encode(filterItem.value, "utf-8");
                            }
                            lastKey = filterItem.key;
                        } else {
                            urlStr = urlStr + "&" + URLEncoder.encode(filterItem.key, "utf-8") + "=" + URLEncoder.encode(filterItem.value, "utf-8");
                        }
                    }
                }

                // Here the stock restriction is appended before the sort fragment, the reverse of
                // the autocomplete order.
                if (FeatureFlags.showInStockOnly()) {
                    urlStr = urlStr + "&restrictBy[stock_status]=In Stock";
                }

                if (sorting != null && sorting.sortKey != null &&
                        sorting.sortKey instanceof String && !TextUtils.isEmpty((String) sorting.sortKey)) {
                    urlStr = urlStr + "&" + sorting.sortKey;
                }
            } catch (Exception ignored) {
                // Ignored
            }
        }

        return urlStr;
    }

    // Maps the lower bound of a rating range ("x:y" or "x-y") to a 1-5 star value
    public static int toStarRating(FilterItem f) {
        // A value with neither : nor - leaves val at 0 and yields 1 star. A value containing : is
        // split on : even if it also holds -.
        double val = 0;
        int star = 1;
        if (f.value.contains(":")){
            val = ShopUtils.parseDoubleSafe(f.value.split(":")[0]);
        }else if(f.value.contains("-")){
            val = ShopUtils.parseDoubleSafe(f.value.split("-")[0]);
        }

        // The bands round to the nearest star with halves going up: 1.4 gives 1, 2.5 gives 3 and
        // 4.49 gives 4. Values below 1.5, including negatives, give 1.
        if(val < 1.5) { star = 1 ;}
        else if(val > 1.49 && val < 2.5){ star = 2 ;}
        else if(val > 2.49 && val < 3.5) { star = 3 ;}
        else if(val > 3.49 && val < 4.5){ star = 4 ;}
        else if(val > 4.49){ star = 5; }
        return star;
    }

    /**
     * Chooses listeners and a cancel filter by the same flag order as the builders; with no flag
     * on, nothing is queued and historyCallback is never called. Before each add, cancelAll with
     * the provider's filter drops the pending requests that filter selects, so it cannot cancel
     * the request added after it.
     */
    public static void sendRequest(String urlStr, ResultCallback historyCallback) {
        if (FeatureFlags.isSearchSpringEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlStr,
                    null, new CustomerAddressHandler(historyCallback, urlStr), new CheckoutRecreateCallback(urlStr, historyCallback));
            getRequestQueue().cancelAll(ExtractorRequestFilter.INSTANCE_N);
            getRequestQueue().add(request);
        } else if (FeatureFlags.isBcFilterEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlStr,
                    null, new BcSearchResponseListener(historyCallback, urlStr), new BcSearchErrorListener(urlStr, historyCallback));
            getRequestQueue().cancelAll(BcFilterRequestFilter.INSTANCE);
            getRequestQueue().add(request);
        } else if (FeatureFlags.isSearchServerEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlStr,
                    null, new ResponseBinder(historyCallback, urlStr), new SearchResultCallback(urlStr, historyCallback));
            getRequestQueue().cancelAll(SearchServerRequestFilter.INSTANCE);
            getRequestQueue().add(request);
        }
    }

    /**
     * {@link #sendRequest(String, ResultCallback)} for a callback of the wider type, as the search
     * screen's suggestions give it (UiThreadResultCallback).
     */
    public static void sendRequest(String urlStr, ResultCallback2 callback) {
        // The method reference wraps callback in a new ResultCallback whose onResult forwards to
        // callback.onResult.
        sendRequest(urlStr, (ResultCallback) callback::onResult);
    }

    public static RequestQueue getRequestQueue() {
        // Built from the application context rather than an activity, so the queue can outlive any
        // single screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }
}
