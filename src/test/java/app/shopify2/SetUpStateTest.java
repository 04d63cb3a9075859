/*
 * Drives the app's start-up against two local servers, BackendStub for the back end and
 * StorefrontStub for Storefront GraphQL, then checks the first screen that start-up opens. Each
 * test goes through startUp, which runs AppInitializer until it reports one force update. It then
 * reads the initial data start-up cached in preferences and replays the remaining set-up steps by
 * hand: settings, theme, shop, integrations and menus. The before and after methods point the API
 * clients at the servers through system properties and empty Realm on both sides, so each test
 * begins with no stored rows. openCollection adds a category fragment over the main activity to
 * check product loading.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme3.activity.Theme3MainActivity;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.GraphClient;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.InitialDataConfigDto;
import model.FeatureFlags;
import model.MenuItem;
import model.ProductItem3;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A start from the stand-ins' answers alone: start-up runs to its API-age check, then
 * set-up's steps behind it take the initial data the back end sent; the first screen shows the
 * back end's menus, the language/currency label and the home showcase rows, and Storefront calls
 * answer with the shop's token as set-up stored it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpStateTest {
    private BackendStub backend;
    private StorefrontStub storefront;

    @Before
    public void startStandIns() throws Exception {
        // The back end starts from its default data file. Its URL is set both as the system
        // property and on the application's own apiClient, so clients created from the property
        // and the shared instance both reach this server.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        // Storefront GraphQL calls go to the API path under this server's URL.
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        // Clearing every Realm object first means set-up's writes are the only rows the assertions
        // see.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
    }

    @After
    public void stopStandIns() {
        // Clearing Realm and the application's countdown timer list keeps rows and timers from one
        // test out of the next.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        BelritoApplication.instance.countdownTimers.clear();
        // The properties are process-wide, so they are cleared here to keep later test classes
        // from using these URLs.
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
        backend.stop();
    }

    /**
     * Start-up as the launcher runs it, to the API-age check (authenticate, initial data); then
     * set-up's steps behind the check from that answer, to the first screen it opens.
     */
    private Theme3MainActivity startUp() throws Exception {
        // Recorder supplies both the activity start-up runs in and the listener that counts force
        // updates and collects error codes.
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        // Only the activity, shop domain and recorder are given; the remaining arguments are null
        // or false.
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        // Start-up here stops at the force-update check, so the test waits for that single report
        // rather than for a screen.
        initializer.syncFavorites();
        StorefrontRun.await(() -> recorder.forceUpdates == 1);
        // Start-up leaves the back end's initial data as JSON under initialDataJson; it is parsed
        // with the initializer's own Gson so the field mapping matches what start-up used.
        InitialDataConfigDto data = initializer.createGson().fromJson(
                BelritoApplication.instance.prefs.getString("initialDataJson", null), InitialDataConfigDto.class);

        // The steps behind the check are replayed in order: a fresh Settings2 row first, because
        // loadMenus is handed that same object, then theme and shop from the initial data, then
        // the integration flags the currency label depends on.
        Realm realm = Realm.getDefaultInstance();
        Settings2 settings = new Settings2();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(settings));
        SessionManager.saveTheme(ProductMapper.toTheme(data.g(), data.a().e()), realm);
        SessionManager.saveShop(ProductMapper.toShop(data.f(), data.a().e()), realm);
        FeatureFlags.saveIntegrations(data.getIntegrations());
        // loadMenus stores the menus and opens the first screen; the started intent is the only
        // sign of that this test waits for.
        initializer.loadMenus(data, data.g(), settings);

        AtomicReference<Intent> opened = new AtomicReference<>();
        // getNextStartedActivity consumes the intent, so updateAndGet keeps the first non-null one
        // instead of losing it on later polls.
        StorefrontRun.await(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(recorder.activity()).getNextStartedActivity()) != null);
        // Comparing with an empty list both proves no error was reported and prints any codes that
        // were.
        assertEquals(new ArrayList<Integer>(), recorder.errors);
        assertEquals(Theme3MainActivity.class.getName(), opened.get().getComponent().getClassName());
        // The main activity is built from the recorded intent so it receives exactly what set-up
        // sent.
        Theme3MainActivity main = Robolectric.buildActivity(Theme3MainActivity.class, opened.get()).setup().get();
        // Idling the main looper for 150 ms lets work the activity posted during setup run before
        // the caller inspects its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return main;
    }

    @Test
    public void theFirstScreenShowsTheBackEndsMenusLabelAndHomeRowsAndACollectionsProductsLoad() throws Exception {
        Theme3MainActivity main = startUp();

        // the drawer: the back end's supported entries in order, the group's children under it
        ListView drawer = main.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            // Only MenuItem rows are counted; any other kind of row in the adapter is skipped.
            if (item instanceof MenuItem) {
                titles.add(((MenuItem) item).getTitle());
            }
        }
        // The expected titles keep the back end's data order.
        assertEquals(List.of("Home", "Shirts", "All products", "Search", "Basket", "My account", "Help", "Blog"), titles);
        // Marking m9 expanded before getView makes the adapter inflate that group's children under
        // the Help row, which must hold two.
        main.menuAdapter.expandedIds.add("m9");
        LinearLayout children = drawer.getAdapter().getView(titles.indexOf("Help"), null, drawer).findViewById(R.id.collapseMenuLy);
        assertEquals(2, children.getChildCount());
        assertEquals("m9m9-1", children.getChildAt(0).getTag());

        // the currency label (multi-currency is on among the integrations) in the menu's colour
        TextView label = main.findViewById(R.id.currencyTv);
        // The label must be visible, end with the change-currency text and use the menu colour
        // from the theme data.
        assertEquals(View.VISIBLE, label.getVisibility());
        assertTrue(label.getText().toString(), label.getText().toString().endsWith(main.getString(R.string.multi_currency_text_change)));
        assertEquals(android.graphics.Color.parseColor("#1E3A5F"), label.getCurrentTextColor());

        // the home page: the back end's showcase rows
        CommonShowcaseFragment home = (CommonShowcaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The container holds the home showcase, identified by its showcaseId.
        assertEquals("home", home.showcaseId);
        List<String> rows = new ArrayList<>();
        // Rows are read from Realm sorted by position, the order the showcase shows them; the
        // adapter count below must match these four stored rows.
        for (ProductItem3 row : Realm.getDefaultInstance().where(ProductItem3.class).equalTo("showcaseId", "home").sort("position").findAll()) {
            rows.add(row.getTitle());
        }
        assertEquals(List.of("New season", "Best sellers", "Sale ends", "Welcome offer"), rows);
        assertEquals(4, home.adapter.getItemCount());

        // a collection's products come from the Storefront with the token set-up stored
        Theme3CategoryFragment shirts = openCollection(main, SessionManager.findMenuItem(Realm.getDefaultInstance(), "m2").getCategoryId());
        StorefrontRun.await(() -> ((Theme3ItemListAdapter) shirts.adapter).getItemCount() > 0);
    }

    @Test
    public void aCountdownRowsCollectionShowsItsCountdown() throws Exception {
        Theme3MainActivity main = startUp();
        // Collection 2001 is opened by id; its fragment layout must contain a visible countdown
        // view.
        Theme3CategoryFragment shirts = openCollection(main, "gid://shopify/Collection/2001");
        View countdown = shirts.rootLayout.findViewById(R.id.countdownTimer);
        assertNotNull(countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
    }

    /**
     * Adds a category fragment over the activity content with the arguments a menu entry would
     * pass: origin CATEGORY, the collection id and the Shirts menu name. commitNow attaches it
     * synchronously, so the caller can read its views and adapter at once.
     */
    private static Theme3CategoryFragment openCollection(Theme3MainActivity main, String categoryId) {
        Theme3CategoryFragment fragment = new Theme3CategoryFragment();
        Bundle args = new Bundle();
        args.putString("from", "CATEGORY");
        args.putString("categoryId", categoryId);
        args.putString("menuName", "Shirts");
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
