package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
        if (addedSettings) {
            Realm.getDefaultInstance().executeTransaction(r -> r.where(Settings2.class).findAll().deleteAllFromRealm());
        }
    }

    private boolean addedSettings;

    /** The shop settings set-up stores from the initial data (no login required), kept if a test stored them already. */
    private void storeSettings() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            if (r.where(Settings2.class).findFirst() == null) {
                addedSettings = true;
                r.copyToRealmOrUpdate(new Settings2());
            }
        });
    }

    /** An initializer in the state set-up leaves it: its section list started, as syncFavorites does. */
    private static AppInitializer initializer(StartUpTest.Recorder recorder) {
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        initializer.loadedSections = new ArrayList<>();
        return initializer;
    }

    @Test
    public void remoteConfigStoresTheShopCurrenciesAndCountryThenOpensTheMainScreen() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        app.countryCurrency = null;
        storeSettings();
        AppInitializer.fetchRemoteConfig(initializer(recorder));
        StorefrontRun.await(() -> app.countryCurrency != null || !recorder.errors.isEmpty());
        assertEquals(new ArrayList<Integer>(), recorder.errors);
        List<String> codes = new ArrayList<>();
        for (model.CurrencyInfo c : app.currencies) {
            codes.add(c.code + "/" + c.currencyCode);
        }
        assertEquals(List.of("US/USD", "CA/CAD", "GB/GBP", "DE/EUR"), codes);
        assertEquals("US", app.countryCurrency.code);
        assertEquals("USD", app.countryCurrency.currencyCode);
        assertNotNull(app.prefs.getString("currentCurrency", null));
        java.util.concurrent.atomic.AtomicReference<android.content.Intent> opened = new java.util.concurrent.atomic.AtomicReference<>();
        StorefrontRun.await(() -> opened.updateAndGet(i -> i != null ? i : org.robolectric.Shadows.shadowOf(recorder.activity()).getNextStartedActivity()) != null);
        // the product and collection preloads end with no section left, so the first screen opens
        assertEquals(com.belrito.theme3.activity.Theme3MainActivity.class.getName(), opened.get().getComponent().getClassName());
        assertTrue(recorder.activity().isFinishing());
    }

    @Test
    public void menusOfSupportedTypesAreStored() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        AppInitializer initializer = initializer(recorder);
        com.google.gson.JsonObject store = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                backend.BackendStub.DEFAULT_DATA.toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        io.swagger.client.model.InitialDataConfigDto data = initializer.createGson().fromJson(
                store.getAsJsonObject("initialData"), io.swagger.client.model.InitialDataConfigDto.class);
        storeSettings();
        try {
            initializer.loadMenus(data, data.g(), new Settings2());
            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() > 0);
            List<String> types = new ArrayList<>();
            for (model.MenuItem item : Realm.getDefaultInstance().where(model.MenuItem.class).findAll()) {
                types.add(item.getType());
            }
            assertEquals(List.of("SHOWCASE", "CATEGORY", "ALL_PRODUCT", "SEARCH", "BASKET", "MY_ACCOUNT", "ABOUT", "URL", "GROUP", "BLOG"), types);
        } finally {
            Realm.getDefaultInstance().executeTransaction(r -> r.where(model.MenuItem.class).findAll().deleteAllFromRealm());
        }
    }
}
