/*
 * Processes the shop currency response during app start-up and then starts the next loading steps.
 * A failed or non-success response is logged and, when a result listener is set, reported to it
 * together with a RetryCallback for the same AppInitializer. On success it stores the currency
 * list and the country currency on BelritoApplication, saves the current currency as JSON in
 * preferences and collects the distinct menu item types from Realm into the host's queuedKeys. It
 * then starts the showcase, review and product loads and adds the needCollection and needProducts
 * markers to the host's loadedSections.
 */
package app.shopify2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import analytics.ProductMapper;
import analytics.RequestListener;
import model.CurrencyInfo;
import model.FeatureFlags;
import model.MenuItem;
import app.belrito.query.LoginCallback;
import app.shopify.ApiModels.CurrencyEntry;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.GraphResponse;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.SuccessResponse;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.RealmResults;
import java.util.Iterator;

import java.util.ArrayList;
import java.util.List;

public final class CurrencyLoadRunnable implements Runnable {
    public final AppInitializer host;
    public final ShopifyResponse event;
    public final QueryBuilder query;

    public CurrencyLoadRunnable(AppInitializer host,
                                ShopifyResponse event,
                                QueryBuilder query) {
        this.host = host;
        this.event = event;
        this.query = query;
    }

    @Override
    public final void run() {
        AppInitializer appInitializer = this.host;
        ShopifyResponse event = this.event;
        QueryBuilder query = this.query;
        boolean hasShowcase = false;
        if (event instanceof SuccessResponse) {
            SuccessResponse success = (SuccessResponse) event;
            GraphResponse state = success.state;
            if (state.failed) {
                ErrorLogger.log(query, event, "Shopify", "getCurrency", null);
                // A new Exception with no message is passed because this branch has no exception
                // object of its own; the status code given to the listener is 0.
                Exception exception = new Exception();
                RequestListener appInitializerFallback = appInitializer.resultListener;
                if (appInitializerFallback != null) {
                    RetryCallback fallback = new RetryCallback(appInitializer);
                    appInitializerFallback.onError(appInitializer, exception, 0, fallback);
                }
            } else {
                // The list is replaced only when the shop returns at least one currency; a null or
                // empty list leaves the previous app.currencies in place.
                if (((ProductCollection) state.data).getShopInfo().getCurrencies() != null
                        && ((ProductCollection) success.state.data).getShopInfo().getCurrencies().size() > 0) {
                    BelritoApplication app = BelritoApplication.instance;
                    List<CurrencyEntry> currencies = ((ProductCollection) success.state.data).getShopInfo().getCurrencies();
                    ArrayList<CurrencyInfo> currencyInfos = new ArrayList<>();
                    for (CurrencyEntry entry : currencies) {
                        currencyInfos.add(ProductMapper.toCurrencyInfo(entry));
                    }
                    app.currencies = currencyInfos;
                }
                BelritoApplication.instance.countryCurrency = ProductMapper.toCurrencyInfo((CurrencyEntry) ((ProductCollection) success.state.data).getShopInfo().get("country"));
                // The current currency is read after the country currency has been set, serialised
                // with the host's Gson and saved under currentCurrency. apply writes the
                // preferences asynchronously, so this runnable does not wait for the write.
                BelritoApplication.instance.prefs.edit().putString("currentCurrency", appInitializer.createGson().toJson(BelritoApplication.instance.getCurrentCurrency())).apply();
                System.currentTimeMillis();
                Realm realmInstance = Realm.getDefaultInstance();
                realmInstance.checkIfValid();
                RealmQuery query2 = new RealmQuery<>(realmInstance, MenuItem.class);
                realmInstance.checkIfValid();
                // Because of the distinct on type, the query returns one result per type, so each
                // type is added to queuedKeys at most once from this query.
                query2.sort("sequence", Sort.ASCENDING);
                query2.distinct("type");
                RealmResults results = query2.findAll();
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    MenuItem item = (MenuItem) iterator.next();
                    appInitializer.queuedKeys.add(item.getType());
                }
                // The Realm is closed once the types have been copied into queuedKeys; the results
                // are not used after this point.
                realmInstance.close();
                // hasShowcase becomes true when any queued type equals SHOWCASE, including types
                // that were queued before this run.
                for (String type : appInitializer.queuedKeys) {
                    if (!type.equals("SHOWCASE")) {
                        continue;
                    }
                    hasShowcase = true;
                }
                // A non-empty product id on the host is added to the application's
                // requestedProductIds before the product loads start.
                if (!TextUtils.isEmpty(appInitializer.shopifyProductId)) {
                    String shopifyProductId = appInitializer.shopifyProductId;
                    BelritoApplication.instance.requestedProductIds.add(shopifyProductId);
                }
                if (hasShowcase) {
                    appInitializer.loadShowcases();
                }
                // Reviews load only when both the review feature flag and the reviews setting are
                // on.
                if (FeatureFlags.isEnabled("review") && FeatureFlags.hasReviewsEnabled()) {
                    appInitializer.loadReviews();
                }
                if (!appInitializer.loadedSections.contains("needCollection")) {
                    appInitializer.loadedSections.add("needCollection");
                }
                // Each marker is added at most once. The batched fetch over the host's category
                // ids and the product batch fetch both start no matter what was loaded before.
                ShopifyApi.fetchProductsInBatches(appInitializer.categoryIds, new LoginCallback(appInitializer));
                if (!appInitializer.loadedSections.contains("needProducts")) {
                    appInitializer.loadedSections.add("needProducts");
                }
                AppInitializer.fetchProductsBatch(new OwnerAwareCallback(appInitializer), null);
                if (appInitializer.loadedSections.size() == 0) {
                    appInitializer.scheduleRestart();
                }
            }
        } else {
            ErrorLogger.log(query, event, "Shopify", "getCurrency", null);
            Exception exception = new Exception();
            RequestListener appInitializerFallback = appInitializer.resultListener;
            if (appInitializerFallback != null) {
                RetryCallback fallback = new RetryCallback(appInitializer);
                appInitializerFallback.onError(appInitializer, exception, 0, fallback);
            }
        }
    }
}
