package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.IntegrationSearchFilterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import analytics.ShopUtils;
import app.listeners.SearchSpringResponseListener;
import app.shopify2.JsonRequestWithHeaders;
import app.shopify2.PredictiveSearchQuery;
import app.shopify2.SearchProductsDispatcher;
import app.shopify2.SearchRequests;
import config.FeatureFlags;
import errors.SuggestErrorListener;
import search.SuggestionsEvent;
import app.belrito.query.ProductDetailTrackingEvent;
import util.MapUtils;

/**
 * Fetches suggestions as the user types, and saves and runs a full search on submit.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final IntegrationSearchFilterActivity activity;

    public SearchQueryListener(IntegrationSearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every change resets paging to the first page, even for an empty query.
        this.activity.pageIndex = 0;

        if (!activity.suggestionsShown) {
            activity.showSuggestions();
        }

        // An empty query sends no request; it posts an event with null results instead.
        if (TextUtils.isEmpty(query)) {
            yf.c_2 eventBus = yf.c_2.b();
            SuggestionsEvent event = new SuggestionsEvent();
            event.results = null;
            eventBus.f(event);
        } else {
            Context context = this.activity.getActivityContext();
            String collectionId = this.activity.collectionId;
            UiThreadResultCallback callback = new UiThreadResultCallback(this);
            String collectionHandle = ShopUtils.getCollectionId(collectionId);
            // Only the first enabled flag is used, so the order of these checks sets their
            // priority.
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
                SearchRequests.getRequestQueue().cancelAll(ProductDetailTrackingEvent.REQUEST_TAG);
                SearchRequests.getRequestQueue().add(jsonRequest);
            } else if (FeatureFlags.isCollectionSuggestEnabled()) {
                // The collection path uses the resolved handle, while the direct path below uses
                // the raw collectionId.
                SearchRequests.sendRequest(SearchRequests.buildSuggestUrl(query, collectionHandle), callback);
            } else if (FeatureFlags.isDirectSuggestEnabled()) {
                SearchRequests.sendRequest(SearchRequests.buildSuggestUrl(query, collectionId), callback);
            } else if (FeatureFlags.isPredictiveSearchEnabled()) {
                // The context must be an Activity, or this cast throws ClassCastException.
                final Activity hostActivity = (Activity)context;
                ArrayList<ea.o_2.z8_2> resources = new ArrayList<>();
                resources.add(ea.o_2.z8_2.COLLECTION);
                resources.add(ea.o_2.z8_2.PRODUCT);
                resources.add(ea.o_2.z8_2.QUERY);

                ArrayList<ea.o_2.ua_2> searchableFields = new ArrayList<>();
                searchableFields.add(ea.o_2.ua_2.TITLE);
                searchableFields.add(ea.o_2.ua_2.BODY);
                searchableFields.add(ea.o_2.ua_2.PRODUCT_TYPE);
                searchableFields.add(ea.o_2.ua_2.AUTHOR);
                searchableFields.add(ea.o_2.ua_2.VENDOR);
                searchableFields.add(ea.o_2.ua_2.TAG);
                searchableFields.add(ea.o_2.ua_2.VARIANTS_TITLE);
                searchableFields.add(ea.o_2.ua_2.VARIANTS_SKU);
                searchableFields.add(ea.o_2.ua_2.VARIANTS_BARCODE);

                ea.o_2.ga_2 queryRoot = ea.o_2.c(ShopUtils.getContextList(),
                        new PredictiveSearchQuery(query, searchableFields, resources));
                ea.l_2 call = BelritoApplication.instance.getStorefrontClient().c(queryRoot);
                SearchProductsDispatcher dispatcher = new SearchProductsDispatcher(queryRoot, hostActivity, callback);
                ((fa.f_2)call).e(dispatcher);
            }
        }
        // Returning true tells SearchView the change was handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.activity.pageIndex = 0;
        // A blank submit only resets paging; nothing is saved or searched.
        if (!TextUtils.isEmpty(query)) {
            // The query is saved before the search runs.
            this.activity.saveRecentSearch(query);
            this.activity.submitSearch();
        }
        return true;
    }

}
