package app.shopify2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import app.callbacks.ActionRunnable2;
import app.callbacks.DeferredLinkHandler;
import app.callbacks.GraphQueryCallback;
import app.callbacks.MessageUtils;
import app.listeners.ShippingResultCallback;
import app.login.LoginSyncCallback;
import app.belrito.query.TaggedFunction;
import app.support.GuestSyncCallback;
import app.support.ShopQuery;
import app.task.ActionRunnable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fatboyindustrial.gsonjodatime.DateTimeConverter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.belrito.BuildConfig;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.api.LocationEndpointsApi;
import io.swagger.client.api.LoyaltyIntegrationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.api.ShowcaseEndpointsApi;
import io.swagger.client.model.ApplicationConfigInitialDataDto;
import io.swagger.client.model.ApplicationMessage;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.CartWidgetConfigDto;
import io.swagger.client.model.CartWidgetDto;
import io.swagger.client.model.CartWidgetSectionDto;
import io.swagger.client.model.CurrencyRateDto;
import io.swagger.client.model.CurrencyRateResponseDto;
import io.swagger.client.model.DiscountCode;
import io.swagger.client.model.ForceUpdate;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.InstalmentConfigDto;
import io.swagger.client.model.LoyaltyLionCredentialDTO;
import io.swagger.client.model.LoyaltyLionInitRequestDTO;
import io.swagger.client.model.MarketingPermission;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.NotificationOfflineDTO;
import io.swagger.client.model.PaymentOptionDTO;
import io.swagger.client.model.ProductToEnableByIdDto;
import io.swagger.client.model.ShopConfigDTO;
import io.swagger.client.model.SmileCredentialDTO;
import io.swagger.client.model.SmileInitDTO;
import io.swagger.client.model.ThemeConfigDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import analytics.AnalyticsTracker;
import analytics.BitmapCallback;
import analytics.BoolCallback;
import analytics.BooleanListener;
import analytics.CachedListCallback;
import analytics.DialogHelper;
import analytics.ErrorCallback;
import analytics.EventTracker;
import analytics.JsonHeaderRequest;
import analytics.JsonListParseCallback;
import analytics.LanguageListCallback;
import analytics.ListCommitRunnable;
import analytics.ListParseCallback;
import analytics.ProductMapper;
import analytics.ProductsCallback;
import analytics.RequestListener;
import analytics.SessionManager;
import analytics.ShopUtils;
import analytics.JsonParser;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;
import org.matomo.sdk.extra.DownloadTracker;
import org.greenrobot.eventbus.EventBus;
import gsontypes.JodaTypes;
import events.CategorySelectedEvent;
import events.InitialDataLoadedEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import fbsdk.ResultPoster;
import model.FilterItem;
import app.shopify.ApiModels;
import app.shopify.ApiRequest;
import app.shopify.ShopifyResponse;
import graphcall.RequestQueue2;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.Input;
import history.RecentlyViewed;
import com.bumptech.glide.Glide;
import io.branch.referral.util.BranchEvent;
import launch.RestartTask;
import model.AnalyticsEvent;
import model.AppMessage;
import model.CartWidget;
import model.CartWidgetConfig;
import model.CartWidgetSection;
import model.CategoryModel;
import model.Customer;
import model.Discount;
import model.FeatureFlags;
import model.FeaturedItem;
import model.ForceUpdateConfig;
import model.InstalmentConfig;
import model.ItemResult;
import model.KeyValueItem;
import model.LanguageOption;
import model.MarketingConsent;
import model.MenuItem;
import model.OfflineNotification;
import model.PaymentOption;
import model.ProductItem;
import model.ProductSection;
import model.ProductItem3;
import model.ResetConfig;
import model.Settings2;
import model.ShopEntity;
import model.ShowcaseEntity;
import model.ShowcaseProduct;
import model.TagItem;
import model.ThemeEntity;
import network.HeaderRegistry;
import network.HeaderStore;
import pages.PageQuery;
import productqueries.ProductNodesQuery;
import com.belrito.R;
import analytics.AnalyticsClient;
import translation.ProductUpdate;

/**
 * One instance holds the state of a single start-up run. Most of its fields are public so that the
 * task and callback classes it creates (RetryCallback, ActionRunnable, ShowcaseLoadTask and
 * others) can read them and call back into it.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored","rawtypes","unchecked"})
public class AppInitializer {

    // Static and overwritten by every constructor call, so the last initializer created wins.
    // launchMainScreen casts it to Activity to finish it, and the multi-store branch of
    // authenticate casts it to RequestListener, so on those paths it must be an Activity that also
    // implements RequestListener.
    public static Context appContext;
    // Stays null until syncFavorites creates an empty list. loadShowcases and loadReviews add
    // their own key to it, so they must run after syncFavorites.
    public ArrayList<String> loadedSections;
    // Number of retries already used, per request key. allowRetry creates it on demand, and
    // syncFavorites sets it back to null so that every sync starts with a fresh retry budget.
    public HashMap<String, Integer> retryCounts;
    // Only assigned when a push flag is passed to the constructor; otherwise it keeps its default
    // of false. launchMainScreen forwards it as an intent extra.
    public boolean abandonCart = false;
    // Receives onStarted from syncFavorites, onError through notifyFailure, and onForceUpdate from
    // applyInitialData.
    public RequestListener resultListener;
    public final String shopDomain;
    // Stays null when the constructor gets an empty URL. It is forwarded unchanged as the
    // "launchUrl" extra of the first screen.
    public String launchUrl;
    public String productId;
    // launchMainScreen prefers this id over productId when it reports a push open. syncFavorites
    // adds both ids, as they are, to the product ids to preload.
    public String shopifyProductId;
    public String shopifyVariantId;
    // Null unless the launch carried a push flag. When it is true, launchMainScreen reports the
    // push open and marks the notification read.
    public Boolean pushEnabled;
    // The same SharedPreferences object as the application's. Values written here are seen by
    // every other reader of BelritoApplication.instance.prefs.
    public final SharedPreferences prefs;
    // A single editor created once and reused by launchMainScreen for its synchronous commits of
    // the first-run flags.
    public final SharedPreferences.Editor prefsEditor;
    // Obtained on the thread that builds the initializer. applyInitialData writes settings, theme
    // and shop through it, and a Realm instance may only be used on the thread that opened it, so
    // that work has to run on the same thread.
    public final Realm realm;
    public final ArrayList<String> queuedKeys;
    // Starts with the launch category id when one is given, so it holds one entry or none after
    // construction.
    public final ArrayList<String> categoryIds;
    public String categoryId;

    // Stores the device locale as "language-COUNTRY" under defaultLocale; for example, English in
    // the United States is saved as "en-US". It then copies the launch parameters, keeping the
    // field defaults when a parameter is null or empty, publishes the shop domain on the
    // application, and opens the default Realm. The constructor makes no network calls; the
    // start-up flow begins at syncFavorites.
    public AppInitializer(Context context, String shopDomain, @Nullable String productId, @Nullable String categoryId, @Nullable String shopifyProductId, @Nullable String shopifyVariantId,@Nullable Boolean pushEnabled, boolean abandonCart, String launchUrl, RequestListener listener) {
        this.resultListener = listener;
        this.appContext = context;
        // From API 24 (N) the configuration exposes a locale list, and the first entry is the
        // primary locale. Older versions only have the single locale field.
        Locale current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?BelritoApplication.instance.getResources().getConfiguration().getLocales().get(0):BelritoApplication.instance.getResources().getConfiguration().locale;
        // commit() writes synchronously, so the locale is already saved before any request that
        // reads it starts.
        BelritoApplication.instance.prefs.edit()
                .putString("defaultLocale", current.getLanguage() + "-" + current.getCountry()).commit();
        long time = System.currentTimeMillis();

        this.shopDomain = shopDomain;
        if (!TextUtils.isEmpty(launchUrl)) {
            this.launchUrl = launchUrl;
        }
        if (productId != null) {
            this.productId = productId;
        }
        if (shopifyProductId != null) {
            this.shopifyProductId = shopifyProductId;
        }
        if (shopifyVariantId != null) {
            this.shopifyVariantId = shopifyVariantId;
        }
        // abandonCart is copied only together with a non-null push flag. On a launch without a
        // push flag it stays false, whatever value was passed in.
        if (pushEnabled != null) {
            this.pushEnabled = pushEnabled;
            this.abandonCart = abandonCart;
        }

        // Later API helpers read the shop domain from the application, not from this object.
        BelritoApplication.instance.shopDomain = shopDomain;
        prefs = BelritoApplication.instance.prefs;
        prefsEditor = prefs.edit();

        // The formatter is built but never read in the constructor.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
        realm = Realm.getDefaultInstance();
        queuedKeys = new ArrayList<>();
        categoryIds = new ArrayList<>();
        this.categoryId = categoryId;
        // A null category id leaves categoryIds empty.
        if (categoryId != null) {
            categoryIds.add(categoryId);
        }

    }

    // Posts a CategorySelectedEvent with the position and the id of the item at that position. If
    // the position is past the end of the list, for example position 3 in a list of 3, or if the
    // list is null, nothing is posted.
    public static void postItemSelected(int position, List<ProductItem3> list) {
        if (list != null && list.size() > position) {
            EventBus.getDefault().post(
                    new CategorySelectedEvent(position, list.get(position).getId()));
        }
    }

    // Does nothing when no listener is set. Otherwise the listener receives the error and status
    // code together with a RetryCallback bound to this initializer, so the listener can restart
    // the flow.
    public static void notifyFailure(AppInitializer appInit, Exception error, int code) {
        if (appInit.resultListener != null) {
            appInit.resultListener.onError(appInit, error, code, new RetryCallback(appInit));
        }
    }

    // Without an access token, no request is made: an empty ApiException is posted to the main
    // thread in an InitialDataCacheTask, together with the status code passed in. With a token,
    // the configuration endpoint is called for the current language code, and ConfigApiCallback
    // receives the request id so it can log it. Exceptions thrown while the call is being built
    // are swallowed, so in that case neither path runs.
    public static void fetchAppConfig(AppInitializer appInit, int code) {
        try {
            if(TextUtils.isEmpty(BelritoApplication.instance.accessToken)){
                ApiException error = new ApiException();
                new Handler(Looper.getMainLooper()).post(new InitialDataCacheTask(appInit, error, code));
            }else {
                BelritoApplication app = BelritoApplication.instance;
                ApiClient client = app.apiClient;
                ApplicationConfigEndpointsApi apiInstance = new ApplicationConfigEndpointsApi(client);
                // The token is set on the shared ApiClient, so every later call that uses
                // app.apiClient also carries it.
                client.setAccessToken(app.accessToken);
                final String requestId = UUID.randomUUID().toString();
                // The request id is stored in the shared client's default header map. It stays
                // there for later requests on the same client until another call writes a new id.
                apiInstance.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
                apiInstance.d(ShopUtils.getLanguageCode(), new ConfigApiCallback(appInit, requestId));
            }
        } catch (Exception exception) {
        }
    }

    // Enqueues the shop query on the GraphQL client. The response is handled by ProductDispatcher,
    // created with mode 1, and it holds the query builder and this initializer.
    public static void fetchRemoteConfig(AppInitializer appInit) {
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.query(ShopQuery.INSTANCE);
        ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        ProductDispatcher result = new ProductDispatcher(appInit,queryBuilder1,1);
        ((RequestQueue2)apiRequest).enqueue(result);
    }

    // Sends the product id to the integration endpoint and reports the outcome as a single
    // boolean. On failure, the request body and request id are logged before false is reported. If
    // building the call throws, the exception is swallowed and the callback is never called.
    public static void enableZakekeProduct(String productId, final BooleanListener callback) {
        try {
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(
                    BelritoApplication.instance.apiClient
            );
            ProductToEnableByIdDto body = new ProductToEnableByIdDto();
            final String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
            body.a(productId);

            api.d(body, new ApiCallback<Void>() {
                @Override
                public void onFailure(ApiException e, int code, Map<String, List<String>> map) {
                    ErrorLogger.log(body, e, "ExampleShop", "/api/integration/mobileZakekeEnableById", requestId);
                    callback.onComplete(false);
                }

                @Override
                public void onUploadProgress(long l, long l1, boolean b) {

                }

                @Override
                public void onSuccess(Void aVoid, int code, Map<String, List<String>> map) {
                    callback.onComplete(true);
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean b) {

                }
            });
        } catch (Exception e) {

        }
    }

    // Without a sort option, the search sorts by relevance, not reversed. The query is built with
    // the shop's context directives, so results follow the same country and language context as
    // the other queries here. ProductsListener receives the builder, the activity, the callback,
    // the optional Realm list and the sort.
    public static void searchProducts(Activity context,  @Nullable String query, ItemResult sortOption, ProductsCallback callback, @Nullable RealmList<ProductItem> realmLatest
    ) {

        if (sortOption == null) {
            sortOption = new ItemResult();
            sortOption.reverse = false;
            sortOption.sortKey = ApiModels.ProductSortKey.RELEVANCE;
        }
        ItemResult finalSortOption = sortOption;
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new ProductsQueryBuilder(finalSortOption, query));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        ProductsListener doOnResponse = new ProductsListener(queryBuilder1, context, callback, realmLatest, finalSortOption);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);

    }

    // Requests one page of a collection: the collection's page size, starting after the given
    // cursor (null for the first page), in the collection's sort order. AutomaticProductsCallback
    // receives the shared end flag, product list and map, so responses from several pages or
    // collections can add to the same result.
    public static void loadProductDetail(AtomicBoolean endAtomic, List<ProductItem> allProducts, HashMap<ProductItem3, RealmList<FeaturedItem>> addedMap, BooleanListener callback, ProductSection collection, @Nullable RealmList<ProductItem> realmLatest, String cursor
    ) {
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(),
                new CollectionProductsAdapter(collection.id, collection.pageSize, cursor, collection.sort.reverse, collection.sort.sortKey));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        AutomaticProductsCallback doOnResponse = new AutomaticProductsCallback(queryBuilder1, endAtomic, callback, realmLatest,collection,allProducts,addedMap);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);
    }

    // Failures are posted to the main thread, logged with the request id, and reported as false
    // with the exception message. Successes are also posted to the main thread, through a
    // ResultPoster in mode 1 that carries the raw list. An exception while building the call is
    // swallowed, and the callback is not called.
    public static void fetchStoreList(ResultCallback callback) {
        try {
            BelritoApplication app = BelritoApplication.instance;
            ApiClient client = app.apiClient;
            ApplicationConfigEndpointsApi apiInstance = new ApplicationConfigEndpointsApi(client);
            client.setAccessToken(app.accessToken);
            final String requestId = UUID.randomUUID().toString();
            apiInstance.c(new ApiCallback<List>() {
                @Override
                public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> {
                        ErrorLogger.log(null, e, "ExampleShop", "/api/config/stores", requestId);
                        callback.onResult(false, e.getMessage());
                    });
                }

                @Override
                public void onUploadProgress(long l, long l1, boolean b) {

                }

                @Override
                public void onSuccess(List response, int i, Map<String, List<String>> map) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new ResultPoster(callback, response, 1));
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean b) {

                }
            });
        } catch (Exception e) {

        }
    }

    // Turns each FilterItem into its own FilterInput. The field that gets set depends on the
    // filterId: an exact match for availability and price, and a prefix match for option, product
    // metafield, variant metafield, vendor, tag and product type. An item whose id matches none of
    // these still adds an empty FilterInput. The "filter.v.m" prefix does not match
    // "filter.v.option…", and "filter.p.m" does not match "filter.p.vendor…", so only one branch
    // fires for each of these ids.
    public static void searchByFilters(Activity context, @Nullable String endCursor, @Nullable String categoryId, ProductsCallback callback, ItemResult sortOption, @Nullable RealmList<ProductItem> realmLatest, ArrayList<FilterItem> checkItems) {
        ArrayList<ApiModels.FilterInput> filters = new ArrayList<>();
        if (checkItems != null) {
            for (FilterItem checkItem : checkItems) {
                ApiModels.FilterInput filterInputData = new ApiModels.FilterInput();
                // Boolean.valueOf is true only for "true", ignoring case. Any other value,
                // including null, sends available=false.
                if (checkItem.filterId != null && checkItem.filterId.equals("filter.v.availability")) {
                    filterInputData.available = Input.value(Boolean.valueOf(checkItem.value));
                }
                if (checkItem.filterId != null && checkItem.filterId.equals("filter.v.price")) {

                    ApiModels.PriceRangeInput priceRangeInputData = new ApiModels.PriceRangeInput();
                    // The value must be "min:max". For example, "10:50" becomes min 10.0 and max
                    // 50.0. A value without a colon, or with non-numeric parts, throws here, and
                    // the request is not sent.
                    String[] priceRange = checkItem.value.split(":");
                    priceRangeInputData.min = Input.value(Double.parseDouble(priceRange[0]));
                    priceRangeInputData.max = Input.value(Double.parseDouble(priceRange[1]));
                    filterInputData.price = Input.value(priceRangeInputData);
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.v.option")) {
                    filterInputData.variantOption = Input.value(new ApiModels.OptionFilterInput(checkItem.name, checkItem.value));

                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.m")) {

                    filterInputData.productMetafield = Input.value(new ApiModels.MetafieldInput(checkItem.namespace, checkItem.name, checkItem.value));
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.v.m")) {

                    filterInputData.variantMetafield = Input.value(new ApiModels.MetafieldInput(checkItem.namespace, checkItem.name, checkItem.value));
                }

                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.vendor")) {

                    filterInputData.productVendor = Input.value(checkItem.value);
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.tag")) {
                    filterInputData.tag = Input.value(checkItem.value);
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.product_type")) {
                    filterInputData.productType = Input.value(checkItem.value);
                }
                filters.add(filterInputData);
            }
        }
        // Without a sort option, the collection's own order is used, not reversed. The option is
        // marked as the default so that the handler can tell it apart from a sort the user picked.
        if (sortOption == null) {
            sortOption = new ItemResult();
            sortOption.sortKey = ApiModels.CollectionOrder.COLLECTION_DEFAULT;
            sortOption.reverse = false;
            sortOption.setDefault(true);
        }
        // The category id, the filters, the end cursor (null for the first page) and the sort all
        // go into one collection query. CategoryProductsHandler also keeps the original filter
        // items and the category id for the next page.
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new CollectionNodeQuery(categoryId, filters, endCursor, sortOption));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        CategoryProductsHandler doOnResponse = new CategoryProductsHandler(queryBuilder1, callback, context, realmLatest, categoryId, sortOption ,checkItems);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);
    }

    // Loads a single collection by id. The response handler, ShippingAddressHandler, is created
    // with mode 1 and passed the callback.
    public static void loadCollection(String id, final BoolCallback callback) {
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new CollectionByIdQuery(id));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        ShippingAddressHandler doOnResponse = new ShippingAddressHandler(queryBuilder1, callback, 1);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);
    }

    // The ID is passed straight to ProductByIdQuery, so it must be a product id in the form that
    // query accepts. MainThreadForwarder receives the builder and the callback.
    public static void loadProductByHandle(ID handleId, final BoolCallback callback) {
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new ProductByIdQuery(handleId));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        MainThreadForwarder doOnResponse = new MainThreadForwarder(queryBuilder1, callback);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);
    }

    /** Loads one product by its id into Realm ({@link #loadProductByHandle}), for the basket links' retry. */
    public static void fetchProduct(ID productId, final BoolCallback callback) {
        loadProductByHandle(productId, callback);
    }

    // Uses allItems when it is non-empty; otherwise it uses the application's productIds, each
    // wrapped in an ID. If neither has any entries, the product cache is reset and the callback
    // gets true at once, without a request.
    public static void fetchProductsBatch(BoolCallback callback, ArrayList<ID> allItems) {
        ArrayList<ID> productIds = new ArrayList<>();
        if (allItems != null
                && allItems.size() > 0) {
            productIds = allItems;
        } else if (BelritoApplication.instance.productIds != null
                && BelritoApplication.instance.productIds.size() > 0) {
            for(String id : BelritoApplication.instance.productIds){
                productIds.add(new ID(id));
            }
        }
        if (productIds.size() > 0 ) {
            // Up to 50 ids go in a single query. Larger sets are split into batchCount queries
            // that all share one AtomicInteger, so ProductCounterCallback can count the finished
            // responses against batchCount before it reports.
            if (productIds.size() > 50) {

                // batchCount is the number of 50-id batches, rounded up. For example, 120 ids give
                // 120 / 50 = 2 with 20 left over, so there are 3 batches.
                int batchCount = productIds.size() / 50;
                if (productIds.size() % 50 > 0) {
                    batchCount = batchCount + 1;
                }

                // round up so the last batch also takes the remainder
                int batchSize = (productIds.size() + batchCount - 1) / batchCount;

                final AtomicInteger counter = new AtomicInteger();
                // With 120 ids and 3 batches, batchSize is (120 + 2) / 3 = 40, giving the ranges
                // 0–40, 40–80 and 80–120. With 101 ids, batchSize is 34, giving 0–34, 34–68 and
                // 68–101; Math.min keeps the last end index inside the list.
                for (int i = 0; i < batchCount; i++) {

                    // subList returns views of productIds rather than copies, so the source list
                    // must not change while the queries are being built.
                    List<ID> batchItems = productIds.subList(i * batchSize, Math.min((i + 1) * batchSize, productIds.size()));

                    ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new ProductNodesQuery(batchItems));
                    final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
                    ProductCounterCallback doOnResponse = new ProductCounterCallback(queryBuilder1, counter, batchCount, callback);
                    ((RequestQueue2)apiRequest).enqueue(doOnResponse);
                }

            } else {

                // At 50 ids or fewer, one GraphQueryCallback query covers all of them, and
                // MainThreadPoster delivers the result to the callback.
                ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new GraphQueryCallback(productIds));
                final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
                MainThreadPoster doOnResponse = new MainThreadPoster(queryBuilder1, callback);
                ((RequestQueue2)apiRequest).enqueue(doOnResponse);
            }
        } else {
            BelritoApplication.instance.resetProductCache();
            callback.onDone(true);
        }
    }

    // Builds the same filter inputs as searchByFilters, then combines the tags with the query
    // text. A non-empty result goes to the product search. An empty query with a category id falls
    // back to the category listing, and with neither nothing is requested and the callback is not
    // called.
    public static void searchByTags(Activity context, String query, @Nullable String categoryId, @Nullable List<String> tags, @Nullable String endCursor, ItemResult sortOption, ProductsCallback callback, @Nullable RealmList<ProductItem> realmLatest, @Nullable ArrayList<FilterItem> checkItems
    ) {
        ArrayList<ApiModels.FilterInput> filters = new ArrayList<>();
        if (checkItems != null) {
            for (FilterItem checkItem : checkItems) {
                ApiModels.FilterInput filterInputData = new ApiModels.FilterInput();
                if (checkItem.filterId != null && checkItem.filterId.equals("filter.v.availability")) {

                    filterInputData.available = Input.value(Boolean.valueOf(checkItem.value));
                }
                if (checkItem.filterId != null && checkItem.filterId.equals("filter.v.price")) {

                    ApiModels.PriceRangeInput priceRangeInputData = new ApiModels.PriceRangeInput();
                    String[] priceRange = checkItem.value.split(":");
                    priceRangeInputData.min = Input.value(Double.parseDouble(priceRange[0]));
                    priceRangeInputData.max = Input.value(Double.parseDouble(priceRange[1]));
                    filterInputData.price = Input.value(priceRangeInputData);

                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.v.option")) {

                    filterInputData.variantOption = Input.value(new ApiModels.OptionFilterInput(checkItem.name, checkItem.value));

                }

                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.m")) {

                    filterInputData.productMetafield = Input.value(new ApiModels.MetafieldInput(checkItem.namespace, checkItem.name, checkItem.value));
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.v.m")) {

                    filterInputData.variantMetafield = Input.value(new ApiModels.MetafieldInput(checkItem.namespace, checkItem.name, checkItem.value));
                }

                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.vendor")) {

                    filterInputData.productVendor = Input.value(checkItem.value);
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.tag")) {
                    filterInputData.tag = Input.value(checkItem.value);
                }
                if (checkItem.filterId != null && checkItem.filterId.startsWith("filter.p.product_type")) {
                    filterInputData.productType = Input.value(checkItem.value);
                }
                filters.add(filterInputData);
            }
        }
        // With an empty query, the tags alone form the search. For example, query "" with tags
        // [red, blue] becomes "tag:red AND tag:blue AND ", and the substring call then cuts the
        // trailing five characters " AND ".
        if(TextUtils.isEmpty(query) && tags!=null && tags.size()>0){
            for(String tag: tags){
                query = query + "tag:" + tag + " AND ";
            }
            query = query.substring(0,query.length()-5);
        } else if(!TextUtils.isEmpty(query) && tags!=null && tags.size()>0){
            String temp ="";
            for(String tag: tags){
                temp = temp + " AND tag:" + tag;
            }
            query = "title:" + query + temp;
        }
        if (!TextUtils.isEmpty(query)) {

            // The default is always relevance, not reversed, so of the three title checks only the
            // first can match, and the title becomes the first entry of search_sort_list. Entries
            // 1 and 2 are the price orders, ascending and reversed.
            if (sortOption == null) {
                sortOption = new ItemResult();
                sortOption.sortKey = ApiModels.SearchOrder.RELEVANCE;
                sortOption.reverse = false;
                String[] sortItems = BelritoApplication.instance.getResources().getStringArray(R.array.search_sort_list);
                if (sortOption.sortKey.toString().equals(ApiModels.SearchOrder.RELEVANCE.toString()) && !sortOption.reverse) {
                    sortOption.title = sortItems[0];
                } else if (sortOption.sortKey.toString().equals(ApiModels.SearchOrder.PRICE.toString()) && !sortOption.reverse) {
                    sortOption.title = sortItems[1];
                } else if (sortOption.sortKey.toString().equals(ApiModels.SearchOrder.PRICE.toString()) && sortOption.reverse) {
                    sortOption.title = sortItems[2];
                }
            }
            // Only products are searched for; other result kinds are not requested.
            ArrayList<ApiModels.SearchKind> types = new ArrayList<>();
            types.add(ApiModels.SearchKind.PRODUCT);
            ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new SearchQuery(query, sortOption, endCursor, types, filters));
            final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
            SearchProductsListener doOnResponse = new SearchProductsListener(queryBuilder1, context, callback, realmLatest, query, categoryId,tags, sortOption);
            ((RequestQueue2)apiRequest).enqueue(doOnResponse);
        } else if (!TextUtils.isEmpty(categoryId)) {
            // This fallback passes null for both the Realm list and the filter items, so the
            // category listing starts from its first page with no filters applied.
            searchByFilters(context, endCursor, categoryId, callback, sortOption, null, null);

        }
    }

    // Asks the location endpoint for the rate that converts the store currency into the currency
    // the user selected, sending 1.0 along with both currency codes. On success the rate is stored
    // under shopneyMCCurrencyRate and true is reported. On failure the body is logged and false is
    // reported. An exception while building the call is swallowed, and the callback is not called.
    public static void fetchCurrencyRate(BooleanListener callback) {
        try {
            CurrencyRateDto body = new CurrencyRateDto();
            body.a(1.0);
            // Upper-casing with an English locale gives the same codes on every device. Under a
            // Turkish default locale, for example, "try".toUpperCase() would produce a dotted İ
            // instead of "TRY".
            body.b(BelritoApplication.instance.getStoreCurrency().currencyCode.toUpperCase(new Locale("en")));
            body.c(FeatureFlags.getSelectedCurrency().toUpperCase(new Locale("en")));
            LocationEndpointsApi api = new LocationEndpointsApi(
                    BelritoApplication.instance.apiClient
            );
            final String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
            api.apiClient.setAccessToken(BelritoApplication.instance.accessToken);
            api.a(body,new ApiCallback<CurrencyRateResponseDto>() {
                @Override
                public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
                    ErrorLogger.log(body, e, "ExampleShop", "/api/location/currency/rate", requestId);
                    callback.onComplete(false);
                }

                @Override
                public void onUploadProgress(long l, long l1, boolean b) {

                }

                @Override
                public void onSuccess(CurrencyRateResponseDto currencyRateResponseDto, int i, Map<String, List<String>> map) {
                    Double rate = currencyRateResponseDto.a();
                    // The Double rate is narrowed to a float before it is stored, so only about
                    // seven significant digits are kept. commit() writes synchronously, before the
                    // callback runs.
                    BelritoApplication.instance.prefs.edit().putFloat("shopneyMCCurrencyRate", rate.floatValue()).commit();
                    callback.onComplete(true);
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean b) {

                }
            });
        } catch (Exception e) {

        }

    }

    // The response must be a SuccessResponse, or the cast throws ClassCastException. Only the
    // first GraphQL error is checked, and it counts only if its message contains "Access denied";
    // a response with no errors returns false.
    public static boolean isAccessDenied(ShopifyResponse response) {
        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
        return success.response.errors.size() > 0
                && ((Error) success.response.errors.get(0)).message().contains("Access denied");
    }

    /** {@link #isAccessDenied} under the name the category products handler asks it by. */
    public static boolean isIgnorableError(ShopifyResponse response) {
        return isAccessDenied(response);
    }

    // Queries a page by id, with 5 as the query's second argument. CollectionsLoadCallback fills
    // the given category list and then reports through the callback.
    public static void loadPageContent(Context context,String id, BooleanListener callback, ArrayList<CategoryModel> category) {
        ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new PageQuery(id, 5));
        final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
        CollectionsLoadCallback doOnResponse = new CollectionsLoadCallback(queryBuilder1, callback, category, context);
        ((RequestQueue2)apiRequest).enqueue(doOnResponse);

    }

    // Runs only when the stored customer exists and has a customer id; otherwise nothing is sent
    // and the callback is never called. On success, the token and secret from the credential are
    // stored on the application and true is reported. An empty credential, or a failure, reports
    // false.
    public static void initLoyaltyLion(ResultCallback callback) {
        try {
            // getCustomer is called again for each field. Each call opens the default Realm once
            // more and reads the same stored customer.
            if (SessionManager.getCustomer(Realm.getDefaultInstance()) != null
                    && !TextUtils.isEmpty(SessionManager.getCustomer(Realm.getDefaultInstance()).getCustomerId())) {
                BelritoApplication app = BelritoApplication.instance;
                ApiClient client = app.apiClient;
                LoyaltyIntegrationEndpointsApi api = new LoyaltyIntegrationEndpointsApi(client);
                client.setAccessToken(app.accessToken);
                LoyaltyLionInitRequestDTO body = new LoyaltyLionInitRequestDTO();
                body.a(SessionManager.getCustomer(Realm.getDefaultInstance()).getEmail());
                body.b(SessionManager.getCustomer(Realm.getDefaultInstance()).getCustomerId());
                final String requestId = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
                api.b(body, new ApiCallback<LoyaltyLionCredentialDTO>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                        ErrorLogger.log(body, e, "ExampleShop", "/api/integration/loyalty/loyaltylion/init", requestId);
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(LoyaltyLionCredentialDTO credential, int statusCode, Map<String, List<String>> responseHeaders) {
                        if (credential != null && !TextUtils.isEmpty(credential.a())) {
                            BelritoApplication.instance.loyaltyToken = credential.a();
                            BelritoApplication.instance.loyaltySecret = credential.b();
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                    }

                    @Override
                    public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    // Works like initLoyaltyLion, but sends only the customer id. On success it stores just the
    // token, and it passes that value to the callback as an extra result argument.
    public static void initSmile(ResultCallback callback) {
        try {
            if (SessionManager.getCustomer(Realm.getDefaultInstance()) != null
                    && !TextUtils.isEmpty(SessionManager.getCustomer(Realm.getDefaultInstance()).getCustomerId())) {
                BelritoApplication app = BelritoApplication.instance;
                ApiClient client = app.apiClient;
                LoyaltyIntegrationEndpointsApi api = new LoyaltyIntegrationEndpointsApi(client);
                client.setAccessToken(app.accessToken);
                SmileInitDTO body = new SmileInitDTO();
                body.a(SessionManager.getCustomer(Realm.getDefaultInstance()).getCustomerId());
                final String requestId = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
                api.a(body, new ApiCallback<SmileCredentialDTO>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                        ErrorLogger.log(body, e, "ExampleShop", "/api/integration/loyalty/smile/init", requestId);
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(SmileCredentialDTO credential, int statusCode, Map<String, List<String>> responseHeaders) {
                        if (credential != null && !TextUtils.isEmpty(credential.a())) {
                            BelritoApplication.instance.loyaltyToken = credential.a();
                            callback.onResult(true, credential.a());
                        } else {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                    }

                    @Override
                    public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    // Posts a RestartTask with mode 3 to the main thread, so the restart runs after the code
    // currently on the main thread has finished.
    public final void scheduleRestart() {
        new Handler(Looper.getMainLooper()).post(new RestartTask(AppInitializer.this, 3));
    }

    /** Every set-up section has loaded (ConfigFinishTask): the first screen opens. */
    public final void onAppOpened() {
        launchMainScreen();
    }

    /** The initial data read from the back end (ConfigApiCallback's main-thread step): applied as start-up data. */
    public final void applyConfig(@Nullable InitialDataConfigDto data) {
        applyInitialData(data);
    }

    /** A showcase's products were stored again: the showcase at {@code position} is shown again, see {@link #postItemSelected}. */
    public static void refreshShowcase(int position, List<ProductItem3> list) {
        postItemSelected(position, list);
    }

    // Sends the push-open and app-open tracking, plus the download events on the first launch
    // only. It then chooses the first screen: the login screen when login is required and no email
    // is known, otherwise the activity for the start menu. It passes on the launch targets as
    // extras, starts that activity and finishes the current one. When login is not required and no
    // activity resolves for the start menu, it returns before starting anything.
    @SuppressLint("MissingPermission")
    public final void launchMainScreen() {
        // The push open is reported under the most specific target: the platform product id first,
        // then the product id, then the category id. If none is set, the notification id is
        // reported as a text push.
        if (pushEnabled) {
            if (!TextUtils.isEmpty(shopifyProductId)) {
                EventTracker.getInstance().trackPushOpen(shopifyProductId, "PRODUCT");
            } else if (!TextUtils.isEmpty(productId)) {
                EventTracker.getInstance().trackPushOpen(productId, "PRODUCT");
            } else if (!TextUtils.isEmpty(categoryId)) {
                EventTracker.getInstance().trackPushOpen(categoryId, "CATEGORY");
            } else {
                EventTracker.getInstance().trackPushOpen(BelritoApplication.instance.notificationId, "TEXT");
            }
            BelritoApplication app = BelritoApplication.instance;
            ApiClient client = app.apiClient;
            NotificationEndpointsApi api = new NotificationEndpointsApi(client);
            client.setAccessToken(app.accessToken);
            String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
            String notificationId = BelritoApplication.instance.notificationId;
            // The notification is marked read only when an id was stored with the push. Exceptions
            // while building the call are ignored, so a failure here does not stop the launch.
            if (notificationId != null && !TextUtils.isEmpty(notificationId)) {
                try {
                    api.d(notificationId, new NotificationReadCallback(this, notificationId, requestId));
                } catch (Exception e) {
                }
            }
        }
        // Links analytics to the logged-in customer, but only when tracking is enabled and the
        // customer has an id.
        if (FeatureFlags.isTrackingEnabled()) {
            Customer customer = SessionManager.getCustomer(Realm.getDefaultInstance());
            if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
                AnalyticsClient.identify(customer.getCustomerId());
            }
        }
        // The firstDownload flag is written only after every download event below has been sent,
        // so the events run once per install and again only if the preference is cleared.
        if (!prefs.getBoolean("firstDownload", false)) {
            Objects.requireNonNull(EventTracker.getInstance());
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEvent event = tracker.pendingEvent;
            event.action = AnalyticsEvent.EventAction.DOWNLOAD.toString();
            event.category = AnalyticsEvent.EventSource.APPLICATION.toString();
            event.platform = "ANDROID";
            event.name = null;
            tracker.send(event);
            Objects.requireNonNull(AnalyticsTracker.getInstance());
            if (FeatureFlags.isTrackingEnabled()) {
                HashMap map = new HashMap();
                map.put("entity", "app");
                AnalyticsClient.getInstance().track("app_download", map);
            }
            AnalyticsTracker installTrackerOwner = AnalyticsTracker.getInstance();
            if (installTrackerOwner.isMatomoEnabled()) {
                TrackMe config = installTrackerOwner.getVisitVariables();
                TrackHelper sender = TrackHelper.track(config);
                DownloadTracker.Extra.None options = new DownloadTracker.Extra.None();
                Tracker attributionContext = installTrackerOwner.getMatomoTracker();
                DownloadTracker installTracker = new DownloadTracker(attributionContext);
                TrackMe senderConfig = sender.getBaseTrackMe();
                // The key has the form "downloaded:<package>:<version>", and falls back to the
                // numeric version code when there is no version name. For example, package "p"
                // with version name "1.0" gives "downloaded:p:1.0"; with no name and code 7 it
                // gives "downloaded:p:7".
                StringBuilder builder = new StringBuilder("downloaded:").append(installTracker.packageInfo.packageName)
                        .append(":");
                String versionName = installTracker.versionName;
                String key = builder.append(versionName == null ? Integer.toString(installTracker.packageInfo.versionCode) : versionName).toString();
                // report the install only once per app version
                synchronized (installTracker.lock) {
                    // Checking and setting the flag under the tracker's lock means two threads
                    // cannot both see false and both report the same download.
                    if (!installTracker.prefs.getBoolean(key, false)) {
                        installTracker.prefs.edit().putBoolean(key, true).apply();
                        installTracker.report(senderConfig, options);
                    }
                }
            }
            prefsEditor.putBoolean("firstDownload", true).commit();
            BelritoApplication.instance.prefs.edit().putBoolean("welcomePush", false).apply();
        }
        // The app-open event is sent on every launch, unlike the download block above. The same
        // pending event object is reused after its fields are set again.
        Objects.requireNonNull(EventTracker.getInstance());
        AnalyticsTracker openTracker = AnalyticsTracker.getInstance();
        AnalyticsEvent openEvent = openTracker.pendingEvent;
        openEvent.action = AnalyticsEvent.EventAction.APP_OPEN.toString();
        openEvent.category = AnalyticsEvent.EventSource.APPLICATION.toString();
        openEvent.platform = "ANDROID";
        openEvent.name = null;
        openTracker.send(openEvent);
        if (FeatureFlags.isFirebaseEnabled()) {
            openTracker.firebaseAnalytics.logEvent("app_open", (Bundle) null);
        }
        if (FeatureFlags.isAnalyticsClientEnabled()) {
            HashMap map = new HashMap();
            map.put("entity", "app");
            map.put("shopneyVersion", "3.6.12");
            map.put("apiVersion", "2.2");
            map.put("buyVersion", "17.0.0");
            map.put("graphVersion", "2024-04");
            map.put("graphNumber", BelritoApplication.instance.getGraphNumber());
            AnalyticsClient.getInstance().track("app_open", map);
        }
        // The Adjust event token is a fixed string. Each parameter is added both as a callback
        // parameter and as a partner parameter.
        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled()) {
            adjustTracker.loadEventMap();
            AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
            event.addCallbackParameter("entity", "app");
            event.addPartnerParameter("entity", "app");
            event.addCallbackParameter("entity", "app");
            event.addPartnerParameter("entity", "app");
            event.addCallbackParameter("shopneyVersion", "3.6.12");
            event.addPartnerParameter("shopneyVersion", "3.6.12");
            event.addCallbackParameter("apiVersion", "2.2");
            event.addPartnerParameter("apiVersion", "2.2");
            event.addCallbackParameter("buyVersion", "17.0.0");
            event.addPartnerParameter("buyVersion", "17.0.0");
            event.addCallbackParameter("graphVersion", "2024-04");
            event.addPartnerParameter("graphVersion", "2024-04");
            String graphNumber = BelritoApplication.instance.getGraphNumber();
            event.addCallbackParameter("graphNumber", graphNumber);
            event.addPartnerParameter("graphNumber", graphNumber);
            Adjust.trackEvent(event);
        }
        // The Branch app-open event is logged only when MessageUtils reports a valid session.
        if (MessageUtils.isSessionValid()) {
            BranchEvent trackedEvent = new BranchEvent("app_open");
            trackedEvent.addCustomDataProperty("shopneyVersion", "3.6.12");
            trackedEvent.addCustomDataProperty("apiVersion", "2.2");
            trackedEvent.addCustomDataProperty("buyVersion", "17.0.0");
            trackedEvent.addCustomDataProperty("graphVersion", "2024-04");
            trackedEvent.addCustomDataProperty("graphNumber", BelritoApplication.instance.getGraphNumber());
            trackedEvent.setDescription("APP OPEN");
            trackedEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }
        if (FeatureFlags.isKlaviyoEnabled()) {
            app.tracking.KlaviyoTracker.trackCustomerEvent("App Opened", app.tracking.KlaviyoTracker.toJsonObject(new app.tracking.BasePayload()),
                    "https://a.klaviyo.com/client/events/?company_id=");
        }
        // Set before the screen choice, so it is stored even when no activity resolves and the
        // method returns early.
        prefsEditor.putBoolean("isFirstEnterSuccess", true).commit();
        Intent intent;
        // When login is required, the email comes first from the stored customer and then from the
        // email preference. Without either, the login screen opens, with "from" set to
        // serviceManager so that screen can tell where it was launched from.
        if (SessionManager.getSettings(Realm.getDefaultInstance()).isLoginRequired()) {
            Customer customer = SessionManager.getCustomer(Realm.getDefaultInstance());
            String email = "";
            if (customer != null && customer.getEmail() != null) {
                email = customer.getEmail();
            } else if (!TextUtils.isEmpty(BelritoApplication.instance.prefs.getString("email", ""))) {
                email = BelritoApplication.instance.prefs.getString("email", "");
            }
            if (TextUtils.isEmpty(email)) {
                intent = new Intent(appContext, CommonLoginActivity.class);
                intent.putExtra("from", "serviceManager");
            } else {
                Class target = ShopUtils.resolveActivity(ShopUtils.getStartMenu(), false);
                intent = new Intent(appContext, target);
            }
        } else {
            Class target = ShopUtils.resolveActivity(ShopUtils.getStartMenu(), false);
            // When login is not required, a missing start activity ends the method: no activity is
            // started and the current one is not finished.
            if (target == null) {
                return;
            }
            intent = new Intent(appContext, target);
        }
        // The Firebase user id is set to the customer id only when Firebase is enabled and a
        // customer with an id is stored.
        if (FeatureFlags.isFirebaseEnabled()) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BelritoApplication.instance.getApplicationContext());
            Customer customer = SessionManager.getCustomer(Realm.getDefaultInstance());
            if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
                firebaseAnalytics.setUserId(customer.getCustomerId());
            }
        }
        // Null launch values are still added, so the first screen reads a null extra rather than a
        // missing key.
        intent.putExtra("productId", productId);
        intent.putExtra("launchUrl", launchUrl);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("shopifyProductId", shopifyProductId);
        intent.putExtra("shopifyVariantId", shopifyVariantId);
        intent.putExtra("abandonCart", abandonCart);
        appContext.startActivity(intent);
        prefs.getString("showcaseJson", null);
        ((Activity) appContext).finish();
    }

    // Removes, from every stored showcase, the entries whose product is no longer stored locally.
    // The first pass only collects the ids, so the RealmList is not changed while it is being
    // iterated. The removals for each showcase then run in their own transaction. A failure to
    // query the showcases is logged and skips the whole cleanup; a failed removal is ignored, and
    // the loop moves on to the next showcase.
    public final void removeStaleShowcaseItems() {
        RealmResults<ShowcaseEntity> showcaseList;
        try {
            Realm instance = Realm.getDefaultInstance();
            instance.checkIfValid();
            showcaseList = new RealmQuery<>(instance, ShowcaseEntity.class).findAll();
        } catch (Exception e) {
            Log.e("showcaseTest", "getDbShowcaseList");
            showcaseList = null;
        }

        if (showcaseList != null) {
            Iterator<ShowcaseEntity> it = showcaseList.iterator();
            while (it.hasNext()) {
                ShowcaseEntity showcase = it.next();
                List<String> removeList = new ArrayList<>();
                for (ShowcaseProduct showcaseData : (RealmList<ShowcaseProduct>) showcase.getItems()) {
                    if (SessionManager.getShowcaseProduct(Realm.getDefaultInstance(), showcaseData.getProductId()) == null) {
                        removeList.add(showcaseData.getProductId());
                    }
                }
                if (!removeList.isEmpty()) {
                    try {
                        BaseRealm inst = Realm.getDefaultInstance();
                        // Realm does not allow a beginTransaction inside an open transaction, so
                        // any transaction still open on this thread is committed first.
                        if (inst.isInTransaction()) {
                            inst.commitTransaction();
                        }
                        inst.beginTransaction();
                        RealmList<ShowcaseProduct> removeItems = new RealmList<>();
                        for (ShowcaseProduct showcaseData : (RealmList<ShowcaseProduct>) showcase.getItems()) {
                            if (removeList.contains(showcaseData.getProductId())) {
                                removeItems.add(showcaseData);
                            }
                        }
                        showcase.getItems().removeAll(removeItems);
                        inst.commitTransaction();
                        // Closing the instance releases the reference taken by getDefaultInstance
                        // above.
                        inst.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    // each request key may be retried once
    public final boolean allowRetry(String key) {
        // All six known keys start at zero. Each key allows exactly one retry: for example, the
        // first allowRetry("page") raises the count to 1 and returns true, and the second returns
        // false. Any other key returns false. The counts only go back to zero when syncFavorites
        // sets the map to null.
        Integer zero = 0;
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
            retryCounts.put("authenticate", zero);
            retryCounts.put("initialData", zero);
            retryCounts.put("page", zero);
            retryCounts.put("showcase", zero);
            retryCounts.put("reviewSort", zero);
            retryCounts.put("footer", zero);
        }
        if (key.equals("authenticate")) {
            if (retryCounts.get("authenticate").intValue() < 1) {
                retryCounts.put("authenticate", retryCounts.get("authenticate").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("initialData")) {
            if (retryCounts.get("initialData").intValue() < 1) {
                retryCounts.put("initialData", retryCounts.get("initialData").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("page")) {
            if (retryCounts.get("page").intValue() < 1) {
                retryCounts.put("page", retryCounts.get("page").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("showcase")) {
            if (retryCounts.get("showcase").intValue() < 1) {
                retryCounts.put("showcase", retryCounts.get("showcase").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("reviewSort")) {
            if (retryCounts.get("reviewSort").intValue() < 1) {
                retryCounts.put("reviewSort", retryCounts.get("reviewSort").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("footer") && retryCounts.get("footer").intValue() < 1) {
            retryCounts.put("footer", retryCounts.get("footer").intValue() + 1);
            return true;
        }
        return false;
    }

    // Entry point of the start-up flow. It resets the retry counts and loaded sections, clears the
    // application's product ids and rebuilds them as the launch product ids followed by the
    // favourite and recently viewed ids. It also converts the keys of the product-count map to
    // global ids. It then tells the listener the run has started and authenticates, or shows the
    // no-internet dialog, whose retry action is ActionRunnable with mode 2.
    public void syncFavorites() {
        retryCounts = null;
        loadedSections = new ArrayList<>();
        BelritoApplication.instance.productIds.clear();
        ArrayList<String> tempList = new ArrayList<>();

        // The preference key must stay spelled exactly as "favoriteteList", because every reader
        // and writer of the favourites set uses this key.
        Set<String> favoriteList = BelritoApplication.instance.prefs.getStringSet("favoriteteList", null);
        RealmResults<ProductItem> dbLatest = SessionManager.getFavoriteProducts(Realm.getDefaultInstance());

        // When the preference set does not exist yet but Realm holds favourites, the set is
        // rebuilt from those product ids, stored as global ids, and saved before use.
        if (favoriteList == null && !dbLatest.isEmpty()) {
            favoriteList = new HashSet<>();
            for (ProductItem dbFavoriteItem : dbLatest) {
                favoriteList.add(ShopUtils.toGlobalId(dbFavoriteItem.getProductId()));
            }
            BelritoApplication.instance.prefs.edit().putStringSet("favoriteteList", favoriteList).commit();
        }

        if (favoriteList != null) {
            Object[] favoriteArray = favoriteList.toArray();
            // favoriteOrder stores the index of each id in the array taken from the set. A HashSet
            // has no defined order, so this index follows the set's iteration order, not the order
            // in which the favourites were added. Ids already in the favourite map are skipped.
            for (int i = 0; i < favoriteArray.length; i++) {
                if (!tempList.contains(ShopUtils.toGlobalId((String) favoriteArray[i]))) {
                    tempList.add(ShopUtils.toGlobalId((String) favoriteArray[i]));
                }
                if (!BelritoApplication.instance.getFavoriteMap().containsKey(ShopUtils.toGlobalId((String) favoriteArray[i]))) {
                    if (BelritoApplication.instance.favoriteOrder == null) {
                        BelritoApplication.instance.favoriteOrder = new LinkedHashMap<>();
                    }
                    BelritoApplication.instance.favoriteOrder.put(ShopUtils.toGlobalId((String) favoriteArray[i]), i);
                }

            }
        }

        if (BelritoApplication.instance.viewedProductIds == null) {
            BelritoApplication.instance.viewedProductIds = new ArrayList<>();
        }
        // Only recently viewed entries that still resolve to a stored product are added, as global
        // ids, skipping ids that are already listed. Each entry added is also recorded in
        // viewedProductIds.
        Iterator iterator = RecentlyViewed.iterator(BelritoApplication.instance);
        while (iterator.hasNext()) {
            String option = (String) iterator.next();

            String productId = null;
            if (SessionManager.findProduct(option) != null) {
                productId = SessionManager.findProduct(option).getProductId();
            }
            if (productId != null  && !tempList.contains(ShopUtils.toGlobalId(productId))) {
                BelritoApplication.instance.viewedProductIds.add(ShopUtils.toGlobalId(productId));
                tempList.add(ShopUtils.toGlobalId(productId));
            }
        }
        LinkedHashMap<String, Integer> fixMap = BelritoApplication.instance.getProductCountMap();
        ArrayList<String> fixList = new ArrayList<>();
        for (String key : fixMap.keySet()) {
            if (!key.contains("gid://")) {
                fixList.add(key);
            }
        }
        if (!fixList.isEmpty()) {
            Integer value;
            for (String key : fixList) {
                value = fixMap.remove(key);
                fixMap.put(ShopUtils.toGlobalId(key), value);
            }
        }

        BelritoApplication.instance.setProductCountMap(fixMap);


        // The launch ids are added as they arrived, without conversion to global ids, and before
        // tempList, so they come first in productIds.
        if (productId != null && !BelritoApplication.instance.productIds.contains(productId)) {
            BelritoApplication.instance.productIds.add(productId);
        }

        if (shopifyProductId != null && !BelritoApplication.instance.productIds.contains(shopifyProductId)) {
            BelritoApplication.instance.productIds.add(shopifyProductId);
        }

        // The launch product also counts as viewed, so it is added to viewedProductIds once, if it
        // is not already there.
        if (!TextUtils.isEmpty(productId) || !TextUtils.isEmpty(shopifyProductId)) {
            if (BelritoApplication.instance.viewedProductIds == null) {
                BelritoApplication.instance.viewedProductIds = new ArrayList<>();
            }

            if (!TextUtils.isEmpty(productId) && !BelritoApplication.instance.viewedProductIds.contains(productId)) {
                BelritoApplication.instance.viewedProductIds.add(productId);
            }

            if (!TextUtils.isEmpty(shopifyProductId) && !BelritoApplication.instance.viewedProductIds.contains(shopifyProductId)) {
                BelritoApplication.instance.viewedProductIds.add(shopifyProductId);
            }
        }

        BelritoApplication.instance.productIds.addAll(tempList);

        // The listener hears about the start before any network call, so it can show progress even
        // when the device is offline.
        resultListener.onStarted();

        // Offline, no request is made; ActionRunnable with mode 2 is the dialog's retry action.
        if (ShopUtils.isNetworkAvailable(appContext)) {
            authenticate(shopDomain);
        } else {
            new DialogHelper(appContext).showNoInternetDialog(new ActionRunnable(this, 2), false, null);
        }
    }

    // With translation on, an empty menu list is passed straight to InitialDataCallback as a
    // success. Otherwise the menu words are sent to the provider chosen by the isLangShopEnabled
    // or isWeglotEnabled flag, and CachedListCallback receives the result; with neither flag it
    // reports false. With translation off, ListCommitRunnable is posted through a Handler on the
    // current thread's Looper, so this must run on a thread that has one. Any exception reports
    // false to InitialDataCallback.
    public final void translateMenuItems(List<MenuItem> menus, InitialDataConfigDto data) {
        Realm.getDefaultInstance();
        InitialDataCallback callback = new InitialDataCallback(this, data);
        try {
            if(JsonParser.isTranslationEnabled()) {
                if (menus.isEmpty()) {
                    callback.onResult(true, menus);
                } else {
                    CachedListCallback listener = new CachedListCallback(callback, menus);
                    if (FeatureFlags.isLangShopEnabled()) {
                        final ArrayList<ProductUpdate> wordsListMenu = JsonParser.collectMenuItems(menus);
                        JsonParser.sendTranslationRequest("https://api.langshop.app/translate", wordsListMenu, new JsonListParseCallback(wordsListMenu, menus, listener));
                    } else if (FeatureFlags.isWeglotEnabled()) {
                        ArrayList<ProductUpdate> wordsListMenu = JsonParser.collectMenuItems(menus);
                        JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), wordsListMenu, new ListParseCallback(wordsListMenu, menus, listener));
                    } else {
                        listener.onResult(false);
                    }
                }
            }else {
                new Handler().post(new ListCommitRunnable(menus,callback));
            }
        } catch (Exception e) {
            callback.onResult(false);
            e.printStackTrace();
        }
    }

    // Each code is applied through the application with false as its second argument. A null or
    // empty list applies nothing.
    public final void applyDiscountCodes(@Nullable RealmList<Discount> discounts) {
        if (discounts != null && !discounts.isEmpty()) {

            for (Discount realmDiscount : discounts) {
                BelritoApplication.instance.applyDiscountCode(realmDiscount.getCode(), false);
            }
        }
    }

    // The request body carries the shop, the live or preview environment and the platform. A 500
    // goes straight to the listener. Any other failure clears the access token, also drops the
    // stored store choice when the status is 400, retries once, and then continues to
    // fetchAppConfig. Because the token is now empty, that call takes its no-token path.
    public void authenticate(String shop) {

        try {
            AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(
                    BelritoApplication.instance.apiClient);
            AuthenticateDto body = ProductMapper.toAuthenticateDto(shop,ShopUtils.isLiveEnvironment()?AuthenticateDto.EnvironmentEnum.LIVE: AuthenticateDto.EnvironmentEnum.PREVIEW,ShopUtils.getPlatform());
            final String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);

            api.b(body, new ApiCallback<AuthenticateResponseDto>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorLogger.log(body, e, "ExampleShop", "/authenticate", requestId);
                    if (statusCode == 500) {
                        notifyFailure(AppInitializer.this, new Exception(), 500);
                    } else {
                        if (statusCode == 400) {
                            // A 400 clears the store the user picked from the multi-store list, so
                            // the next attempt runs without a stored store choice.
                            BelritoApplication.instance.prefs.edit().remove("multiStoreSelectedStore").commit();
                        }
                        BelritoApplication.instance.accessToken = null;
                        if (allowRetry("authenticate")) {
                            authenticate(shop);
                        } else {
                            // The failing status code is passed on, so the no-token path of
                            // fetchAppConfig reports it to InitialDataCacheTask.
                            fetchAppConfig(AppInitializer.this, statusCode);
                        }
                    }
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onSuccess(AuthenticateResponseDto response, int statusCode, Map<String, List<String>> responseHeaders) {
                    // The new token is stored before anything else, because fetchAppConfig checks
                    // it as soon as it is called.
                    BelritoApplication.instance.accessToken = response.getToken();
                    BelritoApplication.instance.multiStore = response.a() != null ? response.a().booleanValue() : false;
                    // A multi-store shop with no store chosen yet stops here and asks the activity
                    // to show the store choice; the config is fetched only once a store has been
                    // stored. A null flag counts as a single store.
                    if (response.a() != null
                            && response.a() && TextUtils.isEmpty(BelritoApplication.instance.prefs.getString("multiStoreSelectedStore", ""))) {
                        ((RequestListener) appContext).onMultiStore();
                    } else {
                        fetchAppConfig(AppInitializer.this, statusCode);
                    }
                }

                @Override
                public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            // Only an ApiException raised while building the call is caught here. No listener is
            // told, so the flow stops silently.
            e.printStackTrace();
        }
    }

    // Preloads the logo from the stored settings as a bitmap into BitmapCallback, so it is cached
    // before a screen shows it. Without stored settings or a logo URL nothing is loaded, and Glide
    // errors are only logged.
    public final void preloadLogo() {
        if (SessionManager.getSettings(Realm.getDefaultInstance()) != null
                && SessionManager.getSettings(Realm.getDefaultInstance()).getLogoUrl() != null) {

            Context context = AppInitializer.appContext;
            String logoUrl = SessionManager.getSettings(Realm.getDefaultInstance()).getLogoUrl();
            try {
                Glide.with(context).asBitmap().load(logoUrl).into(new BitmapCallback(context, null));
            } catch (Exception e) {
                Log.i("exception", e.toString());

            }
        }
    }

    // Fully initialises the Facebook SDK and asks it for deferred app-link data.
    // DeferredLinkHandler holds the config, theme and settings, so the start-up flow continues
    // from that handler. The application id comes from FeatureFlags, otherwise from the manifest
    // metadata; if both are null, Validate.notNull throws.
    public final void initAnalytics(@NotNull InitialDataConfigDto data, ThemeConfigDTO themeConfig, Settings2 settings) {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        BelritoApplication app = BelritoApplication.instance;
        String applicationId = FeatureFlags.getFacebookAppId();
        DeferredLinkHandler completionHandler = new DeferredLinkHandler(this, data, themeConfig, settings);
        Validate.notNull(app, "context");
        Validate.notNull(completionHandler, "completionHandler");
        if (applicationId == null) {
            applicationId = Utility.getMetadataApplicationId(app);
        }
        Validate.notNull(applicationId, "applicationId");
        Context applicationContext = app.getApplicationContext();
        AppLinkData.fetchDeferredAppLinkData(applicationContext, applicationId, completionHandler);
    }

    // The Joda DateTime adapter is needed so that DateTime fields in the config DTO can be written
    // to JSON.
    public final Gson createGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(JodaTypes.DATE_TIME, new DateTimeConverter());
        return gsonBuilder.create();
    }

    // Turns the fetched configuration into local state. A preview app first wipes its data when
    // the app id changes, and the app-name header and debug flag are updated. Then a disabled app,
    // an expired trial, or an app version that must be updated leads to a dialog and nothing more.
    // Otherwise the settings, theme, shop, profile and integrations are written, the customer
    // token is checked, and the flow continues to loadMenus or initAnalytics. A null argument does
    // nothing.
    public final void applyInitialData(@Nullable InitialDataConfigDto data) {
        if (data == null) return;

        if (ShopUtils.isPreviewApp()) {
            String newAppId = data.a().e();

            // The ids are compared ignoring case. Any change empties local data and the session,
            // stores the new id, and removes the stored email and password from the encrypted
            // preferences, so a preview of another app does not reuse them.
            if (!BelritoApplication.instance.prefs.getString("appId", "").equalsIgnoreCase(newAppId)) {
                SessionManager.clearData(Realm.getDefaultInstance(), appContext, false, false);

                ShopUtils.resetSession();

                BelritoApplication.instance.prefs.edit().putString("appId", newAppId).apply();
                try {
                    MasterKey masterKey = new MasterKey.Builder(appContext)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build();
                    // The encrypted file must be opened with the same schemes that were used to
                    // write it: AES256_SIV for keys and AES256_GCM for values. Any failure while
                    // removing the credentials is ignored.
                    EncryptedSharedPreferences.create(appContext,
                                    "shopney_secured_data",
                                    masterKey,
                                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                            .edit().remove("email").remove("password").apply();
                } catch (Exception e) {
                }

            }
        }
        HeaderStore headerStore = HeaderRegistry.getInstance().store;
        if (data.a() != null) {
            // The app name is stored in the shared header store, so later requests that read its
            // HEADERS map send it as x-shopney-app-name.
            headerStore.values.getMap("HEADERS").put("x-shopney-app-name", data.a().d());

            BelritoApplication.instance.prefs.edit()
                    .putBoolean("debugEnabled", data.a().q() != null
                            ? data.a().q().booleanValue()
                            : false)
                    .commit();
        }
        // The customer is treated as logged out until the token check below sets the flag back to
        // true.
        BelritoApplication.instance.setCustomerLoggedIn(Boolean.FALSE);
        Gson gson = createGson();

        // The whole DTO is stored as JSON under initialDataJson before any checks, so it is saved
        // even when start-up stops at a dialog below.
        prefs.edit().putString("initialDataJson", gson.toJson(data)).apply();

        // With no application section or no context, the method stops after caching the data.
        if (data.a() == null || appContext == null) {
            return;
        }
        if(ShopUtils.isPreviewApp() && appContext !=null) {
            Glide.with(BelritoApplication.instance).load(data.a().x()).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        ApplicationConfigInitialDataDto applicationData = data.a();
        ShopConfigDTO shopConfig = data.f();
        ThemeConfigDTO themeConfig = data.g();

        //  --- Disabled store or app checks ---
        if(!ShopUtils.isPreviewApp() && !applicationData.h()) {
            // A non-preview app whose appEnabled value is false only shows the disabled warning,
            // with an action that opens the shop's web URL. With no web URL, not even the dialog
            // appears, and start-up goes no further in either case.
            String webUrl =shopConfig.h();

            if(!TextUtils.isEmpty(webUrl)) {
                new DialogHelper(appContext).showWarningDialog(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_disable), BelritoApplication.instance.getResources().getString(R.string.no_connection_shop_web).toUpperCase(), new ActionRunnable2(webUrl, 2), false);
            }
        }
        else if (ShopUtils.isPreviewApp() && applicationData.W() && !applicationData.h()) {
            // A preview app on a trial that is disabled shows the upgrade warning, whose action is
            // ShopOpener.instance. Start-up stops here.
            new DialogHelper(appContext)
                    .showWarningDialog(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_shopify_disable), BelritoApplication.instance.getResources().getString(R.string.trial_ended_upgrade).toUpperCase(), ShopOpener.instance, false);
        }
        else {
            // Set-up continues for preview apps, when there is no force-update config, or when
            // this app version is not in its version list. A listed version falls through to the
            // force-update dialog at the end.
            if (ShopUtils.isPreviewApp() || applicationData.s() == null || !applicationData.s().c().contains(BelritoApplication.instance.getAppVersion())) {
                String appVersion = "2024-04";
                // The fixed "YYYY-MM" string is split into a year and a zero-based Calendar month;
                // for example, a month of "01" becomes index 0. The day is then set to 1, while
                // the time of day stays at the current time.
                int splitYearInt = Integer.parseInt(appVersion.split("-")[0]);
                int splitMonthInt = Integer.parseInt(appVersion.split("-")[1]) - 1;
                Calendar janCal = Calendar.getInstance();
                janCal.set(Calendar.YEAR, splitYearInt);
                janCal.set(Calendar.MONTH, splitMonthInt);
                janCal.set(Calendar.DAY_OF_MONTH, 1);
                Date monthDate = janCal.getTime(); //first date of month
                // Whole days since that first day: the millisecond difference divided by
                // 86,400,000. More than 365 days skips the set-up and leads to the force-update
                // dialog.
                int dayCount = (int) ((new Date().getTime() - monthDate.getTime()) / 86400000L);
                boolean isDeprecated = dayCount > 365;
                if (!isDeprecated) {
                    // When the reset version list contains this app version, an extra clear with
                    // (true, false) runs before the (true, true) clear that every set-up does.
                    if (applicationData.l() != null && applicationData.l().a().contains(BelritoApplication.instance.getAppVersion())) {
                        SessionManager.clearData(Realm.getDefaultInstance(), appContext, true, false);
                    }
                    SessionManager.clearData(Realm.getDefaultInstance(), appContext, true, true);

                    BelritoApplication.instance.prefs.edit().remove("responseObject").apply();
                    RealmList<Discount> propertiesMapping = null;
                    String flavor = null;
                    try{
                        // BuildConfig.FLAVOR is read by reflection, so a build without that field
                        // leaves flavor null instead of failing to compile. Only a flavor other
                        // than "preview" is passed to the theme config.
                        flavor = (String) BuildConfig.class.getField("FLAVOR").get(null);
                    }catch (Exception ex){
                    }
                    if(flavor!=null && !("preview".equals(flavor))){
                        themeConfig.O(flavor);
                    }
                    Log.i("theme",themeConfig.L());

                    ApplicationConfigInitialDataDto extraMapper = data.a();
                    // The settings object is filled from the application section. Missing Booleans
                    // become false, except trial, which defaults to true. Missing numbers become
                    // reviewBadgeLimit 20, columnCount 2, reviewActiveTime 500 and lastUpdate 0.
                    Settings2 settings = new Settings2();
                    settings.setAppId(extraMapper.e());
                    settings.setAppName(extraMapper.d());
                    if (extraMapper.l() != null && extraMapper.l().a() != null) {
                        // The reset versions are wrapped one per TagItem, because Realm lists can
                        // hold model objects but not plain strings in this model.
                        ResetConfig popupMapping1 = new ResetConfig();
                        List<String> tags1 = extraMapper.l().a();
                        RealmList<TagItem> tagList1 = new RealmList<>();
                        for (String tag1 : tags1) {
                            TagItem realmTag1 = new TagItem();
                            realmTag1.setValue(tag1);
                            tagList1.add(realmTag1);
                        }
                        popupMapping1.setVersions(tagList1);
                        settings.setResetConfig(popupMapping1);
                    }

                    ForceUpdate forceUpdate1 = extraMapper.s();
                    ForceUpdateConfig forceUpdate2 = new ForceUpdateConfig();
                    RealmList<TagItem> tagList = new RealmList<>();
                    // No force-update section stores a null config, so later checks see no version
                    // list rather than an empty one.
                    if (forceUpdate1 == null) {
                        forceUpdate2 = null;
                    } else {
                        for (String tag : forceUpdate1.c()) {
                            TagItem realmTag = new TagItem();
                            realmTag.setValue(tag);
                            tagList.add(realmTag);
                        }
                        forceUpdate2.setVersions(tagList);
                        forceUpdate2.setStoreUrl(forceUpdate1.a());
                        forceUpdate2.setMessage(forceUpdate1.b());
                    }
                    settings.setForceUpdate(forceUpdate2);


                    List<DiscountCode> discountCodes = extraMapper.f();
                    // A null code list leaves the discounts null, not empty; applyDiscountCodes
                    // handles both the same way.
                    if (discountCodes != null) {
                        propertiesMapping = new RealmList<>();
                        for (DiscountCode codeItem : discountCodes) {
                            Discount realmCodeItem = new Discount();
                            realmCodeItem.setCode(codeItem.b());
                            realmCodeItem.setDescription(codeItem.a());
                            propertiesMapping.add(realmCodeItem);
                        }
                    }
                    settings.setDiscounts(propertiesMapping);



                    List<ApplicationMessage> messages = extraMapper.C();
                    RealmList<AppMessage> dataGroups = new RealmList<>();
                    // The message list must not be null, because it is iterated without a check.
                    // Each message keeps the read flag of the stored message with the same id, so
                    // downloading the config again does not mark messages unread; a message that
                    // is not stored yet starts unread.
                    for (ApplicationMessage message : messages) {
                        AppMessage view = new AppMessage();
                        if (message.a() != null) {
                            view.setMessageType(message.a().toString());
                        }
                        view.setId(message.b());
                        view.setText(message.c());
                        view.setPosition(message.d() != null
                                ? message.d().getValue() : "");
                        Realm instance = Realm.getDefaultInstance();
                        String messageId = message.b();
                        instance.checkIfValid();
                        final RealmQuery query = new RealmQuery(instance, AppMessage.class);
                        query.equalTo("id", messageId);
                        AppMessage source = (AppMessage) query.findFirst();
                        if (source != null) {
                            view.setRead(source.isRead());
                        } else {
                            view.setRead(false);
                        }
                        // Each lookup opens and closes its own Realm reference, so nothing stays
                        // open across messages.
                        instance.close();
                        dataGroups.add(view);
                    }
                    settings.setMessages(dataGroups);
                    settings.setCreatedDate(extraMapper.c());
                    settings.setCheckoutEnabled(extraMapper.r() != null
                            ? extraMapper.r()
                            : Boolean.FALSE);
                    settings.setReviewsEnabled(extraMapper.p() != null
                            ? extraMapper.p()
                            : Boolean.FALSE);
                    settings.setWishlistEnabled(extraMapper.D() != null
                            ? extraMapper.D()
                            : Boolean.FALSE);
                    if (!TextUtils.isEmpty(extraMapper.A())) {
                        settings.setSupportEmail(extraMapper.A());
                    }
                    if (extraMapper.i() != null) {
                        settings.setSupportPhone(extraMapper.i());
                    }
                    if (extraMapper.x() != null) {
                        settings.setLogoUrl(extraMapper.x());
                    }
                    settings.setGuestBrowsing(extraMapper.k() != null
                            ? extraMapper.k().booleanValue()
                            : false);
                    if (extraMapper.I() != null) {
                        settings.setSocialLinks(extraMapper.I());
                    }
                    if (!TextUtils.isEmpty(extraMapper.U())) {
                        settings.setTermsUrl(extraMapper.U());
                    }
                    settings.setReviewBadgeLimit(extraMapper.G() != null
                            ? extraMapper.G().intValue() : 20);
                    settings.setRatingEnabled(extraMapper.t() != null
                            ? extraMapper.t().booleanValue()
                            : false);
                    settings.setLastUpdate(extraMapper.b() != null
                            ? extraMapper.b().longValue()
                            : 0L);
                    if (extraMapper.m() != null) {
                        settings.setPushEnabled(extraMapper.m());
                    } else {
                        settings.setPushEnabled(Boolean.FALSE);
                    }
                    if (!TextUtils.isEmpty(extraMapper.O())) {
                        settings.setPrivacyUrl(extraMapper.O());
                    }
                    settings.setSearchEnabled(extraMapper.P() != null
                            ? extraMapper.P().booleanValue()
                            : false);
                    settings.setBarcodeEnabled(Boolean.TRUE.equals(extraMapper.getBarcodeEnabled()));
                    settings.setAppEnabled(extraMapper.h() != null
                            ? extraMapper.h().booleanValue()
                            : false);
                    settings.setTrial(extraMapper.W() != null
                            ? extraMapper.W().booleanValue()
                            : true);
                    settings.setRecentlyViewedEnabled(extraMapper.F() != null
                            ? extraMapper.F().booleanValue()
                            : false);
                    settings.setStockAlertEnabled(extraMapper.V() != null
                            ? extraMapper.V().booleanValue()
                            : false);
                    settings.setDebugEnabled(extraMapper.q() != null
                            ? extraMapper.q().booleanValue()
                            : false);
                    settings.setCurrencyEnabled(extraMapper.Q() != null
                            ? extraMapper.Q().booleanValue()
                            : false);
                    settings.setColumnCount(extraMapper.S() != null
                            ? extraMapper.S().intValue()
                            : 2);
                    settings.setCartNoteEnabled(extraMapper.n() != null
                            ? extraMapper.n().booleanValue()
                            : false);
                    List<PaymentOptionDTO> extra = extraMapper.H();
                    RealmList<PaymentOption> itemList = new RealmList<>();
                    if (extra != null
                            && extra.size() > 0) {
                        for (PaymentOptionDTO paymentOption : extra) {
                            // "IOS".equals also handles a null platform. Only entries for that
                            // platform are skipped, so options with any other platform, or none,
                            // are kept.
                            if("IOS".equals(paymentOption.b())){
                                continue;
                            }
                            PaymentOption realmPaymentOption = new PaymentOption();
                            if (!TextUtils.isEmpty(paymentOption.a())) {
                                realmPaymentOption.setName(paymentOption.a());
                            }
                            if (!TextUtils.isEmpty(paymentOption.d())) {
                                // The payment option image is preloaded at its original size, so
                                // the checkout screen can show it from the cache.
                                Glide.with(BelritoApplication.instance).load(paymentOption.d()).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                realmPaymentOption.setImageUrl(paymentOption.d());
                            }
                            if (!TextUtils.isEmpty(paymentOption.g())) {
                                realmPaymentOption.setDescription(paymentOption.g());
                            }
                            if (!TextUtils.isEmpty(paymentOption.f().toString())) {
                                realmPaymentOption.setType(paymentOption.f().toString());
                            }
                            if (!TextUtils.isEmpty(paymentOption.b())) {
                                realmPaymentOption.setPlatform(paymentOption.b());
                            }
                            if (paymentOption.h() != null) {
                                realmPaymentOption.setEnabled(paymentOption.h());
                            }
                            if (paymentOption.c() != null) {
                                realmPaymentOption.setDefaultOption(paymentOption.c());
                            }
                            if (paymentOption.e() != null) {
                                realmPaymentOption.setFee(paymentOption.e());
                            }
                            if (paymentOption.i() != null) {
                                realmPaymentOption.setMinAmount(paymentOption.i());
                            }
                            if (paymentOption.j() != null) {
                                realmPaymentOption.setMaxAmount(paymentOption.j());
                            }
                            itemList.add(realmPaymentOption);
                        }
                    }

                    settings.setPaymentOptions(itemList);
                    settings.setReviewActiveTime(extraMapper.v() != null
                            ? extraMapper.v().intValue() : 500);
                    settings.setBuyIntegration(extraMapper.y());
                    settings.setHostName(extraMapper.R());
                    settings.setQuickViewEnabled(extraMapper.X() != null
                            ? extraMapper.X().booleanValue()
                            : false);

                    //set marketing permission data
                    MarketingPermission permissionDBMapper = extraMapper.B();
                    // The permission section must not be null, because its getters are called
                    // without a check. Missing consents become false, and missing text becomes an
                    // empty string.
                    MarketingConsent permission = new MarketingConsent();
                    permission.setEmailConsent(permissionDBMapper.a() != null
                            ? permissionDBMapper.a().booleanValue()
                            : false);
                    permission.setSmsConsent(permissionDBMapper.b() != null
                            ? permissionDBMapper.b().booleanValue()
                            : false);
                    permission.setConsentText(permissionDBMapper.c() != null
                            ? permissionDBMapper.c()
                            : "");
                    settings.setMarketingConsent(permission);

                    List<NotificationOfflineDTO> results = extraMapper.E();
                    RealmList<OfflineNotification> propertiesMapping2 = new RealmList<>();
                    if (results != null
                            && results.size() > 0) {
                        // Each offline notification keeps its title, message, delay as a string of
                        // its enum value, type (empty when missing), send time, and an extras
                        // list.
                        for (NotificationOfflineDTO result : results) {
                            OfflineNotification realmNotification = new OfflineNotification();
                            if (result.e() != null) {
                                realmNotification.setTitle(result.e() != null
                                        ? result.e()
                                        : "");
                            }
                            if (result.b() != null) {
                                realmNotification.setMessage(result.b() != null
                                        ? result.b()
                                        : "");
                            }
                            if (result.d() != null) {
                                realmNotification.setDelay(String.valueOf(result.d().getValue()));
                            }
                            realmNotification.setType(result.f() != null
                                    ? result.f().getValue() : "");
                            if (result.c() != null) {
                                realmNotification.setSendTime(result.c());
                            }
                            if (result.a() != null) {
                                RealmList<KeyValueItem> objectMap = new RealmList<>();
                                try {
                                    // Gson parses JSON objects into LinkedTreeMap, and these
                                    // extras are expected in that form. Keys lose any byte-order
                                    // mark. Scalars are stored with String.valueOf; for example,
                                    // true becomes "true" and 3.0 becomes "3.0". Nested values are
                                    // stored as JSON, so ["a"] becomes ["a"] as text. If the
                                    // extras are not a LinkedTreeMap, the cast throws and the list
                                    // set on the notification stays empty.
                                    for (String key : ((LinkedTreeMap<String, Object>) result.a()).keySet()) {
                                        KeyValueItem realmObjectMap = new KeyValueItem();
                                        realmObjectMap.setKey(key.replace("\ufeff", ""));
                                        if (((LinkedTreeMap) result.a()).get(key) instanceof String
                                                || ((LinkedTreeMap) result.a()).get(key) instanceof Boolean
                                                || ((LinkedTreeMap) result.a()).get(key) instanceof Double
                                                || ((LinkedTreeMap) result.a()).get(key) instanceof Integer) {
                                            realmObjectMap.setValue(String.valueOf(((LinkedTreeMap) result.a()).get(key)));
                                        } else {
                                            Gson gson1 = new Gson();
                                            realmObjectMap.setValue(gson1.toJson(((LinkedTreeMap) result.a()).get(key)));
                                        }
                                        objectMap.add(realmObjectMap);
                                    }
                                } catch (ClassCastException e) { }
                                realmNotification.setExtras(objectMap);
                            }
                            propertiesMapping2.add(realmNotification);
                        }
                    }
                    settings.setOfflineNotifications(propertiesMapping2);
                    // The abandoned-cart reminder (AbandonWorker) is on when the store set up an abandoned-cart push.
                    BelritoApplication.instance.isAbandonEnabled = propertiesMapping2.stream().anyMatch(n -> "ABANDONED_CART".equals(n.getType()));

                    settings.setCouponEnabled(extraMapper.u() != null
                            ? extraMapper.u().booleanValue()
                            : false);
                    settings.setGiftCardEnabled(extraMapper.z() != null
                            ? extraMapper.z().booleanValue()
                            : false);
                    settings.setTranslationEnabled(extraMapper.T() != null
                            ? extraMapper.T().booleanValue()
                            : false);
                    settings.setSizeChartEnabled(extraMapper.L() != null
                            ? extraMapper.L().booleanValue()
                            : false);

                    // The instalment section is copied only when present; otherwise the settings
                    // keep no instalment config. Its extras are flattened the same way as
                    // notification extras.
                    if (extraMapper.w() != null) {
                        InstalmentConfigDto instalmentData = extraMapper.w();
                        InstalmentConfig instalmentDBMapper = new InstalmentConfig();
                        instalmentDBMapper.setEnabled(instalmentData.c() != null
                                ? instalmentData.c().booleanValue()
                                : false);
                        instalmentDBMapper.setTitle(instalmentData.d() != null
                                ? instalmentData.d()
                                : "");
                        instalmentDBMapper.setImageUrl(instalmentData.b() != null
                                ? instalmentData.b()
                                : "");
                        instalmentDBMapper.setProvider(instalmentData.e());
                        if (instalmentData.a() != null) {
                            RealmList<KeyValueItem> instalmentObjectMap = new RealmList<>();
                            try {
                                for (String key : ((LinkedTreeMap<String, Object>) instalmentData.a()).keySet()) {
                                    KeyValueItem realmObjectMap = new KeyValueItem();
                                    realmObjectMap.setKey(key.replace("\ufeff", ""));
                                    if (((LinkedTreeMap) instalmentData.a()).get(key) instanceof String
                                            || ((LinkedTreeMap) instalmentData.a()).get(key) instanceof Boolean
                                            || ((LinkedTreeMap) instalmentData.a()).get(key) instanceof Double
                                            || ((LinkedTreeMap) instalmentData.a()).get(key) instanceof Integer) {
                                        realmObjectMap.setValue(String.valueOf(((LinkedTreeMap) instalmentData.a()).get(key)));
                                    } else {
                                        Gson gson1 = new Gson();
                                        realmObjectMap.setValue(gson1.toJson(((LinkedTreeMap) instalmentData.a()).get(key)));
                                    }
                                    instalmentObjectMap.add(realmObjectMap);
                                }
                            } catch (ClassCastException e) { }
                            instalmentDBMapper.setExtras(instalmentObjectMap);
                        }
                        settings.setInstalmentConfig(instalmentDBMapper);
                    }

                    settings.setBadgeEnabled(extraMapper.g() != null
                            ? extraMapper.g().booleanValue()
                            : false);
                    if (extraMapper.K() != null) {
                        settings.setCustomScriptUrl(extraMapper.K());
                    }

                    if (extraMapper.j() != null) {
                        CartWidgetDto cartWidgetDataDto = extraMapper.j();
                        CartWidget extraMapper1;
                        // A section list that is null or empty leaves the sections null, not
                        // empty. Null section entries are skipped, so the stored list can be
                        // shorter than the one received.
                        if (cartWidgetDataDto == null) {
                            extraMapper1 = null;
                        } else {
                            CartWidget cartWidgetShowcase = new CartWidget();
                            cartWidgetShowcase.setEnabled(cartWidgetDataDto.b());
                            CartWidgetConfigDto cartWidgetConfig = cartWidgetDataDto.a();
                            CartWidgetConfig cartWidgetConfigRealm = null;
                            if (cartWidgetConfig != null) {
                                cartWidgetConfigRealm = new CartWidgetConfig();
                                cartWidgetConfigRealm.setShowRecommendations(cartWidgetConfig.a() != null
                                        ? cartWidgetConfig.a().booleanValue()
                                        : false);
                            }
                            cartWidgetShowcase.setConfig(cartWidgetConfigRealm);
                            RealmList<CartWidgetSection> sectionList = null;
                            List<CartWidgetSectionDto> sections = cartWidgetDataDto.c();
                            if (sections != null
                                    && !sections.isEmpty()) {
                                sectionList = new RealmList<>();
                                for (CartWidgetSectionDto sectionDto : sections) {
                                    if (sectionDto == null) {
                                        continue;
                                    }
                                    CartWidgetSection realmSection = new CartWidgetSection();
                                    realmSection.setSectionType(sectionDto.a());
                                    realmSection.setTitle(sectionDto.c());
                                    realmSection.setPosition(sectionDto.b());
                                    sectionList.add(realmSection);
                                }
                            }
                            cartWidgetShowcase.setSections(sectionList);
                            extraMapper1 = cartWidgetShowcase;
                        }
                        settings.setCartWidget(extraMapper1);
                    }


                    if(extraMapper.M()!=null) {
                        settings.setPopup(ProductMapper.toPopup(extraMapper.M()));

                    }

                    if(extraMapper.o()!=null){
                        settings.setLocationConfig(extraMapper.o());
                    }

                    // The allowed countries are copied into a RealmList, because the settings
                    // model stores them in Realm.
                    if (extraMapper.N() != null) {
                        RealmList<String> itemList1 = new RealmList<>();
                        itemList1.addAll(extraMapper.N());
                        settings.setAllowedCountries(itemList1);
                    }
                    if(extraMapper.M()!=null) {
                        settings.setPopup(ProductMapper.toPopup(extraMapper.M()));

                    }

                    if(extraMapper.a()!=null){
                        settings.setAccountConfig(extraMapper.a());
                    }

                    settings.setChatEnabled(extraMapper.J() != null
                            ? extraMapper.J().booleanValue()
                            : false);
                    settings.setWebToNativeEnabled(Boolean.TRUE.equals(extraMapper.getWebToNativeEnabled()));
                    // The search services' page size (SearchRequests); the back end's settings give it.
                    settings.setProductsPerPage(extraMapper.getProductsPerPage());
                    // The shop's own languages (the local-languages branch of loadMenus); the back end's settings give them.
                    if (extraMapper.getLanguages() != null) settings.getLanguages().addAll(extraMapper.getLanguages());



                    // The theme and shop entities are built before the settings write, with the
                    // app id from the application section.
                    ThemeEntity parentalMapper = ProductMapper.toTheme(data.g(), data.a().e());
                    ShopEntity magicMapper = ProductMapper.toShop(data.f(), data.a().e());


                    Realm settingsRealm = realm;
                    try {
                        // Realm does not allow nested transactions, so any transaction already
                        // open is committed first. copyToRealmOrUpdate replaces the stored
                        // settings that have the same primary key. A failure is printed, and the
                        // steps after it still run.
                        if (settingsRealm.isInTransaction()) {
                            settingsRealm.commitTransaction();
                        }
                        settingsRealm.beginTransaction();
                        settingsRealm.copyToRealmOrUpdate(settings);
                        settingsRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ThemeEntity entity = parentalMapper;
                    SessionManager.saveTheme(entity, realm);

                    ShopEntity entity1 = magicMapper;
                    SessionManager.saveShop(entity1, realm);


                    // Clearing the cached theme and shop makes the next read load the entities
                    // that were just saved.
                    BelritoApplication.instance.themeCache = null;

                    SessionManager.saveProfile(ProductMapper.toProfile(data.c()));
                    FeatureFlags.saveIntegrations(data.getIntegrations());

                    BelritoApplication app = BelritoApplication.instance;
                    app.shopCache = null;

                    // Every underscore is removed; for example, "a_b_c" becomes "abc".
                    String checkoutTag = entity.getCheckoutTag();
                    if (checkoutTag.contains("_")) {
                        app.checkoutTag = checkoutTag.replace("_", "");
                    } else {
                        app.checkoutTag = checkoutTag;
                    }

                    // Posted after the Realm writes, so subscribers already see the new settings,
                    // theme and shop.
                    EventBus.getDefault().post(new InitialDataLoadedEvent());

                    preloadLogo();

                    //  ---  User Token Update  ---

                    String shopifyCartId = prefs.getString("shopifyToken", "");

                    // A stored cart token keeps the customer logged in only if the customer's
                    // token expires at least 30 minutes from now (1,800,000 ms); an expiry 20
                    // minutes away clears the token instead. If there is no customer or no expiry,
                    // nothing is synced on this path.
                    if (!shopifyCartId.equals("")) {
                        if (SessionManager.getCustomer(Realm.getDefaultInstance()) != null
                                && SessionManager.getCustomer(Realm.getDefaultInstance()).getTokenExpiry() != null) {
                            if (SessionManager.getCustomer(Realm.getDefaultInstance()).getTokenExpiry().getTime()
                                    >= System.currentTimeMillis() + 1800000L) {
                                // Once the checkout loads, the customer info query is enqueued,
                                // the customer is marked logged in and synced with
                                // LoginSyncCallback. If it fails, the token is cleared and the
                                // sync uses TaggedFunction.
                                ShopifyApi.loadCheckoutByToken(shopifyCartId, new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... obj) {
                                        if (success) {
                                            ApiModels.QueryBuilder queryBuilder1 = ApiModels.queryInContext(ShopUtils.contextDirectives(), new support.QueryArgument(shopifyCartId));
                                            final ApiRequest apiRequest = BelritoApplication.instance.graphClient().queryGraph(queryBuilder1);
                                            CustomerInfoUpdater doOnResponse = new CustomerInfoUpdater(queryBuilder1, 1);
                                            ((RequestQueue2)apiRequest).enqueue(doOnResponse);
                                            BelritoApplication.instance.setCustomerLoggedIn(Boolean.TRUE);

                                            ShopUtils.syncCustomer(BelritoApplication.instance.accessToken, LoginSyncCallback.INSTANCE);

                                        } else {
                                            ShopUtils.clearCustomerToken();
                                            ShopUtils.syncCustomer(BelritoApplication.instance.accessToken, TaggedFunction.INSTANCE);
                                        }
                                    }
                                });
                            } else {
                                ShopUtils.clearCustomerToken();
                            }
                        }
                    } else {
                        // Without a cart token the customer is synced as a guest.
                        ShopUtils.syncCustomer(BelritoApplication.getInstance().getAccessToken(), GuestSyncCallback.INSTANCE);
                    }

                    // With Facebook enabled but not initialised, a known app id leads to SDK
                    // set-up and the deferred-link step in initAnalytics, and the flow continues
                    // from there. In every other case loadMenus runs directly.
                    if (FeatureFlags.isFacebookEnabled() && !FacebookSdk.isInitialized()) {
                        if (!TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
                            FacebookSdk.setApplicationId(FeatureFlags.getFacebookAppId());
                            FacebookSdk.sdkInitialize(BelritoApplication.getInstance());
                            AppEventsLogger.activateApp(BelritoApplication.getInstance());
                            initAnalytics(data, themeConfig, settings);
                        } else {
                            loadMenus(data, themeConfig, settings);
                        }
                    } else {
                        loadMenus(data, themeConfig, settings);
                    }
                    // Discount codes are applied right after the hand-off above, before any
                    // deferred-link or language response arrives.
                    applyDiscountCodes(settings.getDiscounts());
                    return;
                }
            }
            // A preview app links to the fixed store page of the preview app. Other apps use the
            // store URL from the force-update config, which may be null, and also tell the
            // listener so it can stop the launch.
            if(ShopUtils.isPreviewApp()){
                new DialogHelper(appContext).showWarningDialog(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_current_version), BelritoApplication.instance.getResources().getString(R.string.application_alert_button_title_force_update), new ActionRunnable2("https://play.google.com/store/apps/details?id=com.example.preview", 2), false);

            }else {
                String value = applicationData.s() != null ? applicationData.s().a() : null;
                new DialogHelper(appContext).showWarningDialog(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_current_version), BelritoApplication.instance.getResources().getString(R.string.application_alert_button_title_force_update), new ActionRunnable2(value, 2), false);
                resultListener.onForceUpdate();
            }
        }
    }

    // Without an access token, ShowcaseLoadTask is posted to the main thread with an empty error
    // and code 0, and nothing else happens. Otherwise "showcase" is recorded once in
    // loadedSections. The list is fetched for the current language, a failure gets one retry, and
    // the outcome reaches ShowcaseLoadTask or ShowcaseListTask on the main thread.
    public final void loadShowcases() {
        try {
            if(TextUtils.isEmpty(BelritoApplication.instance.accessToken)){
                ApiException error = new ApiException();
                new Handler(Looper.getMainLooper()).post(new ShowcaseLoadTask(this,error, 0));
                return;
            }
            // loadedSections must already exist, so syncFavorites has to run before this;
            // otherwise this line throws, and the surrounding catch swallows the exception.
            if (!loadedSections.contains("showcase")) {
                loadedSections.add("showcase");
            }
            long prevTime = System.currentTimeMillis();
            BelritoApplication app = BelritoApplication.instance;
            ApiClient client = app.apiClient;
            ShowcaseEndpointsApi api = new ShowcaseEndpointsApi(client);
            client.setAccessToken(app.accessToken);
            final String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);

            api.a(ShopUtils.getLanguageCode(), new ApiCallback<List>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorLogger.log("lang:" + ShopUtils.getLanguageCode() +  "menuId:null, updateDate:null", e, "ExampleShop", "/api/showcasesV3", requestId);
                    // The retry runs this whole method again, including the token check, and the
                    // allowRetry budget limits it to a single extra attempt.
                    if (allowRetry("showcase")) {
                        loadShowcases();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ShowcaseLoadTask(AppInitializer.this,e, statusCode));
                    }
                }



                @Override
                public void onSuccess(List response, int statusCode, Map<String, List<String>> responseHeaders) {
                    new Handler(Looper.getMainLooper()).post(new ShowcaseListTask(AppInitializer.this, response));
                }
                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                }
            });
        } catch (Exception e) {

        }

    }


    // Unlike loadShowcases, "reviewSort" is recorded before the token check, so it is listed even
    // when no request is made. Without a token, ReviewSortRestoreRunnable runs on the main thread
    // with an empty error and code 0. Otherwise ProductReviewSortCallback receives the request id
    // and a MainThreadCallback bound to this initializer.
    public final void loadReviews() {
        if (!loadedSections.contains("reviewSort")) {
            loadedSections.add("reviewSort");
        }

        if(TextUtils.isEmpty(BelritoApplication.instance.accessToken)){
            ApiException error = new ApiException();
            new Handler(Looper.getMainLooper()).post(new ReviewSortRestoreRunnable(this, error, 0)
            );
            return;
        }
        MainThreadCallback callback = new MainThreadCallback(this);
        try {
            BelritoApplication app = BelritoApplication.instance;
            ApiClient client = app.apiClient;
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(client);
            client.setAccessToken(app.accessToken);
            final String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);

            api.f(new ProductReviewSortCallback(requestId, callback));
        } catch (Exception e) {

        }
    }

    // Publishes the settings' menu list on the application, then keeps only the menus of supported
    // types; the left-menu layout also drops MORE_TAB. With multi-language on, the language list
    // comes from local settings or from a settings request, and LanguageResultHandler continues
    // with the menus. Otherwise multi-language is switched off and the menus go to
    // translateMenuItems. If the config has no menu list, nothing after the first step runs.
    public final void loadMenus(@NotNull InitialDataConfigDto data, ThemeConfigDTO themeConfig, Settings2 extra) {
        RealmList dbMenuList = extra.getMenuItems();
        BelritoApplication.instance.menuList = dbMenuList;
        if (data.d() != null
                && (data.d() != null
                || data.d().size() != 0)) {
            List<MenuDtoV2> menus = data.d();
            ArrayList<MenuItem> dbMenuItems = new ArrayList<>();
            for (MenuDtoV2 menuItem : menus) {
                MenuDtoV2.TypeEnum type = menuItem.A();
                boolean supported = false;
                if (type != null) {
                    // A menu with a null type, or a type not listed here, is dropped.
                    switch (type.getValue()) {
                        case "SEARCH":
                        case "NOTIFICATION":
                        case "ALL_PRODUCT":
                        case "URL":
                        case "BLOG":
                        case "PAGE":
                        case "ABOUT":
                        case "GROUP":
                        case "RECENTLY_VIEWED":
                        case "PRODUCT":
                        case "SHOWCASE":
                        case "MORE_TAB":
                        case "CATEGORY":
                        case "FAVORITES":
                        case "LOYALTY":
                        case "MY_ORDER":
                        case "SHOPNEY_MESSAGE":
                        case "ALL_COLLECTION":
                        case "BASKET":
                        case "MY_ACCOUNT":
                            supported = true;
                            break;
                        default:
                            break;
                    }
                }
                if (supported) {
                    if (themeConfig.t() != null
                            && "LEFT_MENU".equals(themeConfig.t().getValue())) {
                        // In the left-menu layout every tab is already in the drawer, so a
                        // MORE_TAB entry is left out.
                        if (!"MORE_TAB".equals(menuItem.A().getValue())) {
                            dbMenuItems.add(ProductMapper.toMenuItem(menuItem));
                        }
                    } else {
                        dbMenuItems.add(ProductMapper.toMenuItem(menuItem));
                    }
                }
            }

            if (FeatureFlags.isMultiLanguageEnabled()) {
                LanguageResultHandler getlanguages = new LanguageResultHandler(this, dbMenuItems, data, 0);
                if(FeatureFlags.useLocalLanguages()){
                    RealmList listLanguages = SessionManager.getLanguageSettings(Realm.getDefaultInstance()).getLanguages();
                    ArrayList<String> languages = new ArrayList<>();
                    String defaultLang = "";

                    // Only active languages are listed. The last active one marked default becomes
                    // the selected language; if none is, defaultLang keeps its initial empty
                    // value.
                    for(LanguageOption lang : (RealmList<LanguageOption>) listLanguages) {
                        if (lang.isActive()) {
                            if (lang.isDefault()) {
                                defaultLang = lang.getCode();
                            }
                            languages.add(lang.getCode());
                        }
                    }
                    SessionManager.setSelectedLanguage(defaultLang);

                    // The local language list is passed to LanguageResultHandler right away, in
                    // the single-element array it expects, and no request is made.
                    getlanguages.onResult(true, new Object[]{languages});
                    return;
                }
                // With no settings URL, LanguageResultHandler gets a failure with no results, and
                // no request is made.
                if (TextUtils.isEmpty(JsonParser.buildSettingsUrl())) {
                    getlanguages.onResult(false, new Object[0]);
                    return;
                }
                String getLanguagesUrl = JsonParser.buildSettingsUrl();
                LanguageListCallback getLanguageListener = new LanguageListCallback(getlanguages);
                // A request with method 0, the URL and no body. The response and the error both
                // reach LanguageListCallback, and then LanguageResultHandler; ErrorCallback also
                // holds the URL.
                JsonHeaderRequest getLanguagesRequest = new JsonHeaderRequest(0, getLanguagesUrl,null,new ShippingResultCallback(getLanguageListener), new ErrorCallback(getLanguagesUrl, getLanguageListener));
                JsonParser.getRequestQueue().add(getLanguagesRequest);
                return;
            }
            SessionManager.setMultiLanguage(Boolean.FALSE);
            translateMenuItems(dbMenuItems,data);
        }
    }

}
