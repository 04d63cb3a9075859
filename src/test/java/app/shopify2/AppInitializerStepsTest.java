/*
 * Exercises AppInitializer's start-up steps one at a time under Robolectric, against a Storefront
 * stub started before every test and stopped after it; some tests also start a services stub or a
 * back-end stub for their own run. Each test builds an initializer, usually through a helper that
 * gives it an empty section list, and calls one step. It then polls with StorefrontRun.await until
 * the step's asynchronous result shows in the application object, its preferences, Realm or the
 * recorder's error list. Realm rows a test writes are removed in finally blocks or, for shop
 * settings, in tearDown through the addedSettings flag. Launched screens are read from the
 * recorder activity's shadow.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.belrito.query.LoginCallback;
import backend.BackendStub;
import services.ServicesStub;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import io.realm.Realm;
import model.Settings2;
import storefront.StorefrontStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.StorefrontRun;
import org.robolectric.RobolectricTestRunner;

/**
 * Set-up steps of AppInitializer called on their own against the Storefront stand-in, checking what
 * each stored or handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerStepsTest {
    /**
     * Started in setUp and stopped in tearDown for every test, whether or not the test calls it.
     */
    private StorefrontStub storefront;
    /**
     * The running application; tests set and read its fields (currency, languages, token,
     * preferences) directly.
     */
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
        // addedSettings is set by either storeSettings helper; if neither inserted a row, the shop
        // settings that were already there survive the test.
        if (addedSettings) {
            Realm.getDefaultInstance().executeTransaction(r -> r.where(Settings2.class).findAll().deleteAllFromRealm());
        }
    }

    /**
     * JUnit makes a new instance for each test method, so this starts false in every test.
     */
    private boolean addedSettings;

    /** The shop settings set-up stores from the initial data (no login required), kept if a test stored them already. */
    private void storeSettings() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            // A blank Settings2 is inserted only when none exists, and only then is it marked for
            // removal.
            if (r.where(Settings2.class).findFirst() == null) {
                addedSettings = true;
                r.copyToRealmOrUpdate(new Settings2());
            }
        });
    }

    /** An initializer in the state set-up leaves it: its section list started, as syncFavorites does. */
    private static AppInitializer initializer(StartUpTest.Recorder recorder) {
        // Every argument after the shop domain, except the recorder, is null or false here; other
        // tests pass a product id, a collection id or true in some of those places.
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        // Steps add and remove section names here, and tests read it to see which are still
        // pending, so it must be non-null before a step runs.
        initializer.loadedSections = new ArrayList<>();
        return initializer;
    }

    @Test
    public void remoteConfigStoresTheShopCurrenciesAndCountryThenOpensTheMainScreen() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        // Cleared first so that the await below can tell when this run has set it.
        app.countryCurrency = null;
        storeSettings();
        AppInitializer.fetchRemoteConfig(initializer(recorder));
        // Waits until the currency is set or an error is recorded, so a failure ends the wait
        // instead of running out the time.
        StorefrontRun.await(() -> app.countryCurrency != null || !recorder.errors.isEmpty());
        // Compared with an empty list so that any recorded error codes show in the failure
        // message.
        assertEquals(new ArrayList<Integer>(), recorder.errors);
        List<String> codes = new ArrayList<>();
        // Each entry joins a country code and its currency, for example US/USD.
        for (model.CurrencyInfo c : app.currencies) {
            codes.add(c.code + "/" + c.currencyCode);
        }
        assertEquals(List.of("US/USD", "CA/CAD", "GB/GBP", "DE/EUR"), codes);
        assertEquals("US", app.countryCurrency.code);
        assertEquals("USD", app.countryCurrency.currencyCode);
        // Only checks that a current currency was saved, not its value.
        assertNotNull(app.prefs.getString("currentCurrency", null));
        java.util.concurrent.atomic.AtomicReference<android.content.Intent> opened = new java.util.concurrent.atomic.AtomicReference<>();
        // Polls for the next started activity; updateAndGet keeps the first intent found, so a
        // later poll that sees none cannot replace it with null.
        StorefrontRun.await(() -> opened.updateAndGet(i -> i != null ? i : org.robolectric.Shadows.shadowOf(recorder.activity()).getNextStartedActivity()) != null);
        // the product and collection preloads end with no section left, so the first screen opens
        assertEquals(com.belrito.theme3.activity.Theme3MainActivity.class.getName(), opened.get().getComponent().getClassName());
        // The set-up activity finishes once it has handed over to the main screen.
        assertTrue(recorder.activity().isFinishing());
    }

    @Test
    public void menusOfSupportedTypesAreStored() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        storeSettings();
        try {
            // The menus are written to Realm asynchronously, hence the wait for at least one row.
            initializer.loadMenus(data, data.g(), new Settings2());
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() > 0);
            List<String> types = new ArrayList<>();
            for (model.MenuItem item : Realm.getDefaultInstance().where(model.MenuItem.class).findAll()) {
                types.add(item.getType());
            }
            // The whole list is compared in stored order, so an extra, missing or reordered type
            // fails.
            assertEquals(List.of("SHOWCASE", "CATEGORY", "ALL_PRODUCT", "SEARCH", "BASKET", "MY_ACCOUNT", "ABOUT", "URL", "GROUP", "BLOG"), types);
        } finally {
            // Menus are removed even when an assertion fails, so later tests start with none.
            Realm.getDefaultInstance().executeTransaction(r -> r.where(model.MenuItem.class).findAll().deleteAllFromRealm());
        }
    }

    // ---------------------------------------------------------------- menus, language, translation

    /** Stores these shop settings in place of any others; tearDown removes them. */
    private void storeSettings(Settings2 settings) {
        // Set before the transaction, so tearDown still clears the table if the write fails part
        // way.
        addedSettings = true;
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Existing rows are deleted first, so this is the only Settings2 a step can find.
            r.where(Settings2.class).findAll().deleteAllFromRealm();
            r.copyToRealmOrUpdate(settings);
        });
    }

    /** Removes what the menu and fast-action steps store. */
    private static void clearMenus() {
        // Both models are cleared together because the menu tests and the fast-action test each
        // leave rows of one or both.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(model.MenuItem.class).findAll().deleteAllFromRealm();
            r.where(model.FastActionModel.class).findAll().deleteAllFromRealm();
        });
    }

    @Test
    public void localLanguagesOfferTheActiveOnesAndSelectTheDefault() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        // Turns on local languages through the integrations flag; commit makes it visible at once.
        app.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS, "{\"app\":{\"localLanguages\":true}}").commit();
        // the shop's languages as set-up stores them from the back end's settings (behind the API-age gate)
        Settings2 settings = new Settings2();
        // The shop's languages from data.a() go into the settings that are both stored and passed
        // to loadMenus.
        settings.getLanguages().addAll(data.a().getLanguages());
        storeSettings(settings);
        try {
            initializer.loadMenus(data, data.g(), settings);
            // Menu rows appearing is what tells the test the step has finished.
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() > 0);
            assertEquals(List.of("fr", "de"), app.languages);
            // the device speaks none of them: the shop's default stays selected
            assertEquals("fr", app.preferences.getString("languageCode", null));
            // The default given is true, so reading false shows that the step wrote the flag.
            assertEquals(false, app.preferences.getBoolean("languageChanged", true));
        } finally {
            clearMenus();
        }
    }

    @Test
    public void weglotLanguagesComeFromTheProjectSettings() throws Exception {
        // Started only for this test and stopped in finally, along with the menu cleanup.
        ServicesStub services = ServicesStub.start();
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        // Switches on the weglot integration with its key; commit makes it visible at once.
        app.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS, "{\"weglot\":{\"active\":true,\"apiKey\":\"wg_belrito\"}}").commit();
        storeSettings(new Settings2());
        try {
            // Blank settings are stored and passed, so the four languages can only come from the
            // weglot answer.
            initializer.loadMenus(data, data.g(), new Settings2());
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() > 0);
            // en comes first, ahead of the other three offered languages.
            assertEquals(List.of("en", "fr", "de", "tr"), app.languages);
            // the device's language is offered: it is chosen
            assertEquals("en", app.preferences.getString("languageCode", null));
        } finally {
            services.stop();
            clearMenus();
        }
    }

    @Test
    public void menusAreTranslatedIntoTheCustomersLanguage() throws Exception {
        ServicesStub services = ServicesStub.start();
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        // Stores en as the source language and fr as the customer's language, which is why the
        // expected names below are French.
        app.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS, "{\"weglot\":{\"active\":true,\"apiKey\":\"wg_belrito\"}}")
                .putString("language_from", "en").putString("languageCode", "fr").commit();
        Settings2 settings = new Settings2();
        // Translation is switched on in the stored shop settings.
        settings.setTranslationEnabled(true);
        storeSettings(settings);
        List<model.MenuItem> menus = new ArrayList<>();
        // Only the first two menus are mapped, which is why the wait looks for exactly two rows.
        for (io.swagger.client.model.MenuDtoV2 menu : data.d().subList(0, 2)) {
            menus.add(analytics.ProductMapper.toMenuItem(menu));
        }
        try {
            initializer.translateMenuItems(menus, data);
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() == 2);
            List<String> names = new ArrayList<>();
            for (model.MenuItem item : Realm.getDefaultInstance().where(model.MenuItem.class).findAll()) {
                // Lower-cased so the check does not depend on the case of the translated names.
                names.add(item.getName().toLowerCase());
            }
            assertEquals(List.of("accueil", "chemises"), names);
        } finally {
            services.stop();
            clearMenus();
        }
    }

    // ---------------------------------------------------------------- categories and fast action

    @Test
    public void initialDataKeepsTheCategoriesAndTheSocialFastAction() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        storeSettings();
        // Cleared so the final await shows that set-up went on to the currency step.
        app.countryCurrency = null;
        try {
            // run is called directly on this thread, so app.categoryList is already filled when
            // the next line reads it.
            new InitialDataApplyTask(new InitialDataCallback(initializer, data), true, data).run();
            List<String> categories = new ArrayList<>();
            for (io.swagger.client.model.CategoryDto category : app.categoryList) {
                categories.add(category.getName());
            }
            assertEquals(List.of("Shirts", "Trousers"), categories);
            // The fast action is stored asynchronously, hence the wait before reading it.
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.FastActionModel.class).count() > 0);
            model.FastActionModel fastAction = Realm.getDefaultInstance().where(model.FastActionModel.class).findFirst();
            assertEquals("WHATSAPP", fastAction.getFirstAction().getName());
            assertEquals("https://wa.example.test/10000000000", fastAction.getFirstAction().getUrl());
            // an Apple Business chat has no place on Android
            assertEquals(null, fastAction.getSecondAction());
            // set-up goes on with the shop's currencies
            StorefrontRun.await(() -> app.countryCurrency != null);
        } finally {
            clearMenus();
        }
    }

    @Test
    public void failedMenuStepIsReported() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        // onResult(false) reports the step as failed; the recorder should get the single error
        // code 0.
        new InitialDataCallback(initializer, StorefrontRun.initialData()).onResult(false);
        StorefrontRun.await(() -> !recorder.errors.isEmpty());
        assertEquals(List.of(0), recorder.errors);
    }

    // ---------------------------------------------------------------- showcases and review sort options

    /** Starts the back-end stand-in, points the app at it and gives the app a token from it, as authenticate does. */
    private BackendStub backend() throws Exception {
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // The base path is set as a system property and on the app's existing client; stop clears
        // the property again.
        System.setProperty(io.swagger.client.ApiClient.BASE_PATH_PROPERTY, backend.url());
        app.apiClient.setBasePath(backend.url());
        // Posts the shop, environment and platform to /authenticate and keeps the token from the
        // JSON answer as the app's access token.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/authenticate").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write("{\"shop\":\"belrito-test.myshopify.com\",\"environment\":\"LIVE\",\"platform\":\"ANDROID\"}".getBytes());
        app.accessToken = com.google.gson.JsonParser.parseString(new String(connection.getInputStream().readAllBytes()))
                .getAsJsonObject().get("token").getAsString();
        return backend;
    }

    private static void stop(BackendStub backend) {
        // The property is cleared before the stub stops, so later tests are not pointed at a
        // stopped server.
        System.clearProperty(io.swagger.client.ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    @Test
    public void showcasesAndReviewSortOptionsAreLoadedAndKept() throws Exception {
        BackendStub backend = backend();
        try {
            AppInitializer initializer = initializer(new StartUpTest.Recorder());
            // another section is still loading: start-up waits for it
            initializer.loadedSections.add("needProducts");
            initializer.loadShowcases();
            initializer.loadReviews();
            // Both steps remove their own sections when they finish, leaving only needProducts.
            StorefrontRun.await(() -> initializer.loadedSections.size() == 1);
            assertEquals(List.of("needProducts"), initializer.loadedSections);
            String showcases = app.prefs.getString("multiShowcaseJson", null);
            // The stored JSON is given as the failure message, so a mismatch shows what was kept.
            assertTrue(showcases, showcases.contains("New season"));
            List<String> keys = new ArrayList<>();
            for (model.SortOption option : app.reviewSortOptions) {
                keys.add(option.key);
            }
            assertEquals(List.of("NEWEST", "OLDEST", "HIGHEST_RATING", "LOWEST_RATING", "MOST_HELPFUL"), keys);
            // The sort options are also kept in preferences, for use when a later fetch fails.
            assertTrue(app.prefs.getString("reviewSortJson", "").contains("MOST_HELPFUL"));
        } finally {
            stop(backend);
        }
    }

    @Test
    public void withoutATokenTheKeptShowcasesAndSortOptionsStandInElseTheErrorIsReported() throws Exception {
        // With no token both loads fail, and each reports error code 0.
        app.accessToken = null;
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        initializer.loadShowcases();
        initializer.loadReviews();
        StorefrontRun.await(() -> recorder.errors.size() == 2);
        assertEquals(List.of(0, 0), recorder.errors);

        // Cached showcases and sort options are written to the keys the loaders fall back on.
        app.prefs.edit().putString("multiShowcaseJson", "[{\"id\":\"sc1\",\"title\":\"New season\"}]")
                .putString("reviewSortJson", "[{\"key\":\"NEWEST\"}]").commit();
        StartUpTest.Recorder offline = new StartUpTest.Recorder();
        AppInitializer restored = initializer(offline);
        // needProducts keeps the list non-empty, so the two steps finishing does not end start-up.
        restored.loadedSections.add("needProducts");
        restored.loadShowcases();
        restored.loadReviews();
        // Waits until reviewSort is gone, that is, until the review step has finished from the
        // kept options.
        StorefrontRun.await(() -> !restored.loadedSections.contains("reviewSort"));
        assertEquals(List.of("needProducts"), restored.loadedSections);
        assertEquals("NEWEST", app.reviewSortOptions.get(0).key);
        // The kept values take the place of the failed fetch, so no error is recorded.
        assertTrue(offline.errors.isEmpty());
    }

    // ---------------------------------------------------------------- customer restore

    @Test
    public void storedCustomerIsRestored() throws Exception {
        io.realm.Realm realm = Realm.getDefaultInstance();
        try {
            // Logs the customer in through the GraphQL mutation to get a real customer access
            // token.
            ApiModels.GraphQlMutation login = ApiModels.mutation(m -> m.builder
                    .append("customerAccessTokenCreate(input:{email:\"jane@belrito.test\",password:\"secret123\"})")
                    .append("{customerAccessToken{accessToken,expiresAt}}"));
            java.util.concurrent.atomic.AtomicReference<ShopifyResponse> answer = new java.util.concurrent.atomic.AtomicReference<>();
            // The callback returns null as enqueue expects; the answer is kept for the await.
            app.graphClient().mutateGraph(login).enqueue(r -> { answer.set(r); return null; });
            StorefrontRun.await(() -> answer.get() != null);
            String token = ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) answer.get()).response.data)
                    .getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
            // Saved with one hour, 3 600 000 ms, left, so the check below can see that the expiry
            // was pushed far beyond it.
            analytics.SessionManager.saveToken(realm, token, new java.util.Date(System.currentTimeMillis() + 3_600_000L));

            java.util.concurrent.atomic.AtomicReference<Boolean> renewed = new java.util.concurrent.atomic.AtomicReference<>();
            // Only the callback's success flag is kept.
            ShopifyApi.loadCheckoutByToken(token, new ResultCallback() {
                @Override
                public void onResult(boolean success, Object... payload) {
                    renewed.set(success);
                }
            });
            StorefrontRun.await(() -> renewed.get() != null);
            assertTrue(renewed.get());
            // 29 × 86 400 000 ms is 29 days, far past the single hour saved above.
            assertTrue(analytics.SessionManager.getCustomer(realm).getTokenExpiry().getTime() > System.currentTimeMillis() + 29 * 86_400_000L);

            // then the customer's details are read again, as set-up does after a renewal
            ApiModels.QueryBuilder query = ApiModels.queryInContext(analytics.ShopUtils.contextDirectives(), new support.QueryArgument(token));
            ((graphcall.RequestQueue2) app.graphClient().queryGraph(query)).enqueue(new CustomerInfoUpdater(query, 1));
            // The stored email marks the update as done.
            StorefrontRun.await(() -> app.preferences.contains("email"));
            assertEquals("jane@belrito.test", app.preferences.getString("email", null));
            assertEquals("gid://shopify/Customer/5001", app.preferences.getString("customerId", null));
        } finally {
            // Customer rows are removed even when an assertion fails.
            realm.executeTransaction(r -> r.where(model.Customer.class).findAll().deleteAllFromRealm());
        }
    }

    // ---------------------------------------------------------------- product and collection preload

    @Test
    public void productsAndCollectionsArePreloaded() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        // The fourth argument is a collection id; that collection is expected to be stored as a
        // category below.
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, "gid://shopify/Collection/2002", null, null, false, false, null, recorder);
        // Three pending sections; the two preloads should remove needCollection and needProducts
        // and leave showcase.
        initializer.loadedSections = new ArrayList<>(List.of("needCollection", "needProducts", "showcase"));
        // Only these two product ids are in the list the preload reads.
        app.productIds.clear();
        app.productIds.add("gid://shopify/Product/1001");
        app.productIds.add("gid://shopify/Product/1003");
        ShopifyApi.fetchProductsInBatches(initializer.categoryIds, new LoginCallback(initializer));
        AppInitializer.fetchProductsBatch(new OwnerAwareCallback(initializer), null);
        // Ends on one remaining section or on any recorded error, whichever comes first.
        StorefrontRun.await(() -> initializer.loadedSections.size() == 1 || !recorder.errors.isEmpty());
        assertEquals(List.of("showcase"), initializer.loadedSections);
        assertEquals("Linen shirt", analytics.SessionManager.findProduct("gid://shopify/Product/1001").getName());
        assertEquals("Straw hat", analytics.SessionManager.findProduct("gid://shopify/Product/1003").getName());
        // the collection a link named is stored as a category, so its screen can open
        model.CategoryModel category = analytics.SessionManager.findCategory(Realm.getDefaultInstance(), "gid://shopify/Collection/2002");
        assertEquals("Trousers", category.getName());
        Realm.getDefaultInstance().executeTransaction(r -> category.deleteFromRealm());
    }

    // ---------------------------------------------------------------- first screen

    @Test
    public void tabMenuThemeOpensTheTabBarScreenAndTracksTheOpen() throws Exception {
        // Analytics is switched on so that the open is recorded as events.
        app.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS, "{\"analytics\":{\"active\":true}}").commit();
        storeSettings();
        model.ThemeEntity theme = new model.ThemeEntity();
        // The TAB_MENU layout is what leads to the tab-bar main screen asserted below.
        theme.setMenuLayout("TAB_MENU");
        analytics.SessionManager.saveTheme(theme, Realm.getDefaultInstance());
        // The cached theme is dropped so the one just saved is read.
        app.themeCache = null;
        // Events are counted beforehand so only those this open adds are compared.
        int before = analytics.AnalyticsClient.getInstance().getEvents().size();
        try {
            StartUpTest.Recorder recorder = new StartUpTest.Recorder();
            // The started intent is read right after onAppOpened with no wait, so the screen is
            // started synchronously.
            initializer(recorder).onAppOpened();
            android.content.Intent opened = org.robolectric.Shadows.shadowOf(recorder.activity()).getNextStartedActivity();
            assertEquals(com.belrito.theme3.activity.Theme3MainTabbarActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(recorder.activity().isFinishing());
            List<String> tracked = new ArrayList<>();
            for (analytics.AnalyticsClient.Event event : analytics.AnalyticsClient.getInstance().getEvents().subList(before,
                    analytics.AnalyticsClient.getInstance().getEvents().size())) {
                tracked.add(event.name);
            }
            // the first start also counts the download, once
            assertEquals(List.of("app_download", "app_open"), tracked);
            // The flag records that the download was counted, so it is counted once.
            assertTrue(app.prefs.getBoolean("firstDownload", false));
            // The tab-bar screen is launched with the opened intent to check that it sets up.
            org.robolectric.Robolectric.buildActivity(com.belrito.theme3.activity.Theme3MainTabbarActivity.class, opened).setup();
        } finally {
            // Themes and the cache are cleared so later tests read no tab-menu theme.
            Realm.getDefaultInstance().executeTransaction(r -> r.where(model.ThemeEntity.class).findAll().deleteAllFromRealm());
            app.themeCache = null;
        }
    }

    @Test
    public void openedPushIsTrackedAgainstItsProductAndMarkedRead() throws Exception {
        BackendStub backend = backend();
        app.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS, "{\"analytics\":{\"active\":true}}").commit();
        storeSettings();
        // A notification id the open reports back to the back end.
        app.notificationId = "n1";
        int before = analytics.AnalyticsClient.getInstance().getEvents().size();
        try {
            StartUpTest.Recorder recorder = new StartUpTest.Recorder();
            // A product id and true are passed, so the open goes to that product and is tracked as
            // a push open.
            AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                    "gid://shopify/Product/1001", null, null, null, true, false, null, recorder);
            initializer.onAppOpened();
            android.content.Intent opened = org.robolectric.Shadows.shadowOf(recorder.activity()).getNextStartedActivity();
            assertEquals("gid://shopify/Product/1001", opened.getStringExtra("productId"));
            // The first event after the earlier count is the push event.
            analytics.AnalyticsClient.Event push = analytics.AnalyticsClient.getInstance().getEvents().get(before);
            assertEquals("shopneyPush", push.name);
            assertEquals("gid://shopify/Product/1001", push.properties.get("productId"));
            // The back end's stored notification is polled until the read mark appears.
            com.google.gson.JsonObject notification = backend.store().getAsJsonArray("notifications").get(0).getAsJsonObject();
            StorefrontRun.await(() -> notification.has("read"));
        } finally {
            stop(backend);
        }
    }

    @Test
    public void loginRequiredWithNoKnownCustomerOpensTheLoginScreen() throws Exception {
        // Login is required and, after the delete below, no customer row is left, so set-up must
        // send the user to log in.
        Settings2 settings = new Settings2();
        settings.setLoginRequired(true);
        storeSettings(settings);
        Realm.getDefaultInstance().executeTransaction(r -> r.where(model.Customer.class).findAll().deleteAllFromRealm());
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        initializer(recorder).onAppOpened();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(recorder.activity()).getNextStartedActivity();
        assertEquals(com.belrito.base.activity.CommonLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("serviceManager", opened.getStringExtra("from"));
    }
}
