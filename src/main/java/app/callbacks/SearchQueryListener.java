/*
 * Drives suggestions and search from the search box of the search-filter activity. Each text
 * change resets the page index and makes sure suggestions are visible. Blank input posts an empty
 * SuggestionsEvent; other input sends a suggestion request through the first backend whose feature
 * flag is on. Every backend reports to a UiThreadResultCallback, which returns results on the UI
 * thread. Submitting non-blank text saves it as a recent search and starts the full search.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.IntegrationSearchFilterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import analytics.ShopUtils;
import app.listeners.SearchSpringResponseListener;
import app.shopify.ApiModels;
import app.shopify.ApiRequest;
import app.shopify2.JsonRequestWithHeaders;
import app.shopify2.PredictiveSearchQuery;
import app.shopify2.SearchProductsDispatcher;
import app.shopify2.SearchRequests;
import model.FeatureFlags;
import errors.SuggestErrorListener;
import search.SuggestionsEvent;
import app.belrito.query.ProductDetailTrackingEvent;
import util.MapUtils;
import graphcall.RequestQueue2;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final IntegrationSearchFilterActivity activity;

    public SearchQueryListener(IntegrationSearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.activity.pageIndex = 0;

        if (!activity.suggestionsShown) {
            activity.showSuggestions();
        }

        // TextUtils.isEmpty is true for both null and zero-length text, so either one posts an
        // event with null results instead of sending a request.
        if (TextUtils.isEmpty(query)) {
            EventBus eventBus = EventBus.getDefault();
            SuggestionsEvent event = new SuggestionsEvent();
            event.results = null;
            eventBus.post(event);
        } else {
            Context context = this.activity.getActivityContext();
            String collectionId = this.activity.collectionId;
            UiThreadResultCallback callback = new UiThreadResultCallback(this);
            // Only the first two branches use the converted collection id; the direct branch
            // passes the raw collectionId.
            String collectionHandle = ShopUtils.getCollectionId(collectionId);
            // The flags are tested in this fixed order and only the first enabled one sends a
            // request; if none is enabled, nothing is sent and the shown suggestions stay as they
            // were.
            if (FeatureFlags.isSiteSuggestEnabled()) {
                String url = SearchRequests.buildSuggestUrl(query, collectionHandle);
                HashMap params = MapUtils.createMap("siteId",
                        FeatureFlags.getSuggestSiteId(), "query", query);
                params.put("suggestionCount", 4);
                JSONObject jsonObject = new JSONObject(params);

                JsonRequestWithHeaders jsonRequest = new JsonRequestWithHeaders(1, url,
                        jsonObject,
                        new SearchSpringResponseListener(callback, url),
                        new SuggestErrorListener(url, callback));
                // Cancelling before adding makes sure the cancel cannot hit the request that is
                // about to be queued.
                SearchRequests.getRequestQueue().cancelAll(ProductDetailTrackingEvent.REQUEST_TAG);
                SearchRequests.getRequestQueue().add(jsonRequest);
            } else if (FeatureFlags.isCollectionSuggestEnabled()) {
                SearchRequests.sendRequest(SearchRequests.buildSuggestUrl(query, collectionHandle), callback);
            } else if (FeatureFlags.isDirectSuggestEnabled()) {
                SearchRequests.sendRequest(SearchRequests.buildSuggestUrl(query, collectionId), callback);
            } else if (FeatureFlags.isPredictiveSearchEnabled()) {
                // The cast assumes the activity context is an Activity; any other Context throws
                // ClassCastException.
                final Activity hostActivity = (Activity)context;
                ArrayList<ApiModels.PredictiveSearchType> resources = new ArrayList<>();
                resources.add(ApiModels.PredictiveSearchType.COLLECTION);
                resources.add(ApiModels.PredictiveSearchType.PRODUCT);
                resources.add(ApiModels.PredictiveSearchType.QUERY);

                ArrayList<ApiModels.SearchableField> searchableFields = new ArrayList<>();
                searchableFields.add(ApiModels.SearchableField.TITLE);
                searchableFields.add(ApiModels.SearchableField.BODY);
                searchableFields.add(ApiModels.SearchableField.PRODUCT_TYPE);
                searchableFields.add(ApiModels.SearchableField.AUTHOR);
                searchableFields.add(ApiModels.SearchableField.VENDOR);
                searchableFields.add(ApiModels.SearchableField.TAG);
                searchableFields.add(ApiModels.SearchableField.VARIANTS_TITLE);
                searchableFields.add(ApiModels.SearchableField.VARIANTS_SKU);
                searchableFields.add(ApiModels.SearchableField.VARIANTS_BARCODE);

                // The query asks for collections, products and query suggestions. It matches on
                // title, body, product type, author, vendor, tag, and variant title, SKU and
                // barcode, wrapped in the context directives from ShopUtils.
                ApiModels.QueryBuilder queryRoot = ApiModels.queryInContext(ShopUtils.contextDirectives(),
                        new PredictiveSearchQuery(query, searchableFields, resources));
                ApiRequest call = BelritoApplication.instance.graphClient().queryGraph(queryRoot);
                SearchProductsDispatcher dispatcher = new SearchProductsDispatcher(queryRoot, hostActivity, callback);
                ((RequestQueue2)call).enqueue(dispatcher);
            }
        }
        // Returning true marks the change as handled here, so SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The page index is reset even for blank text, but only non-blank text is saved and
        // searched.
        this.activity.pageIndex = 0;
        if (!TextUtils.isEmpty(query)) {
            this.activity.saveRecentSearch(query);
            this.activity.submitSearch();
        }
        return true;
    }

}
