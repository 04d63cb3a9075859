/*
 * Drives the main screen, a category list and the product screen under Robolectric to check how
 * each reacts to the others. The tests tap drawer rows, open a menu over the shown page and go
 * back, log out from the profile page, toggle a favourite and choose a currency. Most tests store
 * menu rows through MainScreenData.store, open the main activity and idle the main looper so that
 * posted work runs before the assertions. The application instance is shared by all tests. For
 * that reason, set-up clears the login and menu-changed flags, and tear-down removes the
 * preference keys, the recently viewed list and every Realm object.
 */
package com.belrito.theme3.activity;

import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.store;
import static testsupport.ViewTexts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiClient;
import model.Product;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import model.Variant;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * What the main screen's pages and the screens over it tell it (EventBus): a page pushed over the
 * one shown gives the toolbar its title and a back button, and back restores the root; an about
 * entry opens its page; a logout on the profile page takes the logout row off the drawer; a
 * favourite tap and a new currency redraw and reload the product list shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEventsTest {
    /**
     * This is the shared application singleton; its flags and preferences carry over between tests
     * unless they are reset in reset() and tearDown().
     */
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void reset() {
        app.setCustomerLoggedIn(false);
        app.menuChanged = false;
    }

    @After
    public void tearDown() {
        // Removes the integrations and currency keys that the currency test writes, together with
        // the rate key, so a later test starts without multi-currency.
        app.preferences.edit().remove("integrations").remove("currencyCode").remove("shopneyMCCurrencyRate").commit();
        app.setRecentlyViewedProducts(null);
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
    }

    /**
     * Builds the main activity through setup() and then lets 150 ms of main-looper time pass, so
     * that work posted with a short delay during creation has run before the test taps anything.
     */
    private static Theme3MainActivity open() {
        Theme3MainActivity activity = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    /**
     * Simulates a drawer tap by asking the adapter for that row's view and calling
     * performItemClick with the position as both position and id. It then idles the looper so the
     * work the tap posts has run.
     */
    private static void tapRow(Theme3MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever fragment currently occupies the main container, which is the page the
     * drawer selection shows.
     */
    private static Object page(Theme3MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void anAboutRowOpensItsPage() {
        // With sequences 1 and 2, drawer position 1 is the About us entry, and tapping it must
        // also mark m2 as the adapter's selected id.
        store(menu("m1", "SHOWCASE", "Home", 1), menu("m2", "ABOUT", "About us", 2));
        Theme3MainActivity activity = open();
        tapRow(activity, 1);
        assertTrue(page(activity) instanceof CommonPageFragment);
        assertEquals("About us", activity.titleTextView.getText().toString());
        assertEquals("m2", activity.menuAdapter.selectedId);
    }

    @Test
    public void aPageOpenedOverTheShownOneTakesTheTitleAndBackRestoresTheRoot() {
        store(menu("m1", "SHOWCASE", "Home", 1), menu("m2", "PAGE", "Returns", 2), menu("m3", "ABOUT", "About us", 3));
        Theme3MainActivity activity = open();
        // A root page with a title keeps it after going back.
        tapRow(activity, 2);
        // With About us as the root page, this opens the Returns entry (menuItems index 1) over
        // it. The toolbar should then show Returns and swap the menu button for a back button.
        activity.openMenu(activity.menuItems.get(1), null, true, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Returns", activity.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertEquals(View.GONE, activity.menuButton.getVisibility());
        // The toolbar back button pops the pushed page and brings back the root's title, About us,
        // with the menu button visible again.
        activity.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("About us", activity.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.titleTextView.getVisibility());
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());

        // Over the showcase (logo, no title) the logo comes back.
        tapRow(activity, 0);
        // With the showcase as root, About us (menuItems index 2) is pushed over it, and its title
        // replaces the logo.
        activity.openMenu(activity.menuItems.get(2), null, true, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("About us", activity.titleTextView.getText().toString());
        // Going back from this pushed page must restore the showcase, hide the title view, show
        // the logo view compIv and leave titleHistory empty.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof CommonShowcaseFragment);
        assertEquals(View.GONE, activity.titleTextView.getVisibility());
        assertEquals(View.VISIBLE, activity.compIv.getVisibility());
        assertTrue(activity.titleHistory.isEmpty());
    }

    @Test
    public void aLogoutOnTheProfilePageTakesTheLogoutRowOffTheDrawer() {
        // Logging in before the screen opens gives the drawer three rows: the two stored menus
        // plus one more. The later count of two shows that the extra row is the logout row.
        app.setCustomerLoggedIn(true);
        store(menu("m1", "SHOWCASE", "Home", 1), menu("m2", "MY_ACCOUNT", "My account", 2));
        Theme3MainActivity activity = open();
        assertEquals(3, activity.menuAdapter.getCount());
        tapRow(activity, 1);
        CommonProfileFragment profile = (CommonProfileFragment) page(activity);
        // The logout row asks for confirmation in a dialog. The click helper looks in the dialog's
        // decor view for the view with the logout title text, and the assertion requires that such
        // a view was found and clicked.
        profile.getView().findViewById(R.id.logoutRow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(click(dialog.getWindow().getDecorView(), app.getString(R.string.alert_title_logout)));
        // Idles a full second of looper time so that work posted with a delay after the logout has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the logout, the login flag is cleared, the drawer drops back to two rows and the
        // container shows the showcase again.
        assertFalse(app.loggedIn);
        assertEquals(2, activity.menuAdapter.getCount());
        assertTrue(page(activity) instanceof CommonShowcaseFragment);
    }

    /**
     * Places a category list fragment in the given container of any base activity, with "from"
     * choosing which list it shows (these tests use FAVORITES and RECENTLY_VIEWED). It idles
     * afterwards so the fragment's view and adapter exist before the caller uses them.
     */
    private static Theme3CategoryFragment showList(BelritoBaseActivity host, int container, String from) {
        Theme3CategoryFragment list = new Theme3CategoryFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        list.setArguments(args);
        host.replaceFragment(container, host, list, "list", null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aFavouriteTapOnTheProductScreenRedrawsTheListStillShown() throws Exception {
        // The storefront is started inside the test and stopped in finally, so it is shut down
        // even when an assertion fails.
        StorefrontStub storefront = StorefrontRun.start();
        try {
            Product product = new Product();
            product.setId("gid://shopify/Product/1002");
            product.setTitle("Chino trousers");
            product.setCurrencyCode("EUR");
            product.setPrice(59.0);
            product.setAvailableForSale(true);
            product.setTags(new RealmList<>());
            product.setTagsText("cotton");
            Variant variant = new Variant();
            variant.setVariantId("gid://shopify/ProductVariant/1002001");
            variant.setPrice(59.0);
            variant.setAvailableForSale(true);
            variant.setSelectedOptions(new RealmList<>());
            product.setVariants(new RealmList<>(variant));
            Realm.getDefaultInstance().executeTransaction(r -> {
                r.insertOrUpdate(new Settings2());
                r.insertOrUpdate(new ThemeEntity());
                r.insertOrUpdate(product);
            });
            // A bare base activity hosts the favourites list, so only the list and the product
            // screen take part and the main screen is not involved.
            BelritoBaseActivity host = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
            Theme3CategoryFragment list = showList(host, android.R.id.content, "FAVORITES");
            // Counts full redraws of the list's adapter. Only notifyDataSetChanged reaches
            // onChanged; item-range notifications go to other callbacks whose default does
            // nothing, so they are not counted.
            AtomicInteger redrawn = new AtomicInteger();
            list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    redrawn.incrementAndGet();
                }
            });

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                    .putExtra("productId", product.getId());
            Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping the favourite view must store isFavorite on the product in Realm and redraw
            // the list, which is still attached in the other activity, exactly once.
            screen.favoriteView.performClick();
            assertTrue(Realm.getDefaultInstance().where(Product.class).equalTo("id", product.getId()).findFirst().isFavorite());
            assertEquals(1, redrawn.get());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void aNewCurrencyReloadsTheListTheMainScreenShows() throws Exception {
        // Starts a back-end stub with its default data and points the shared API client at it. The
        // original base path is kept and put back in finally, so later tests reach the usual
        // address.
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        String basePath = app.apiClient.getBasePath();
        app.apiClient.setBasePath(backend.url());
        try {
            // Turns multi-currency on through the integrations preference before the main screen
            // opens.
            app.preferences.edit().putString("integrations", "{\"app\":{\"multiCurrency\":true}}").commit();
            store(menu("m1", "SHOWCASE", "Home", 1));
            Theme3MainActivity activity = open();
            // No product has been viewed yet, so the list shows its empty layout; its current
            // adapter is kept so a reload can be detected by identity.
            Theme3CategoryFragment list = showList(activity, R.id.container, "RECENTLY_VIEWED");
            assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
            RecyclerView.Adapter<?> shown = list.adapter;

            // A product seen since, then a currency chosen on the main screen's currency label.
            ProductItem seen = new ProductItem();
            seen.setId("gid://shopify/Product/1001");
            seen.setTitle("Linen shirt");
            app.setRecentlyViewedProducts(new ArrayList<>(java.util.List.of(seen)));
            app.preferences.edit().putString("currencyCode", "EUR").commit();
            // Feeds the main screen the result of choosing EUR, as request code 900 with
            // RESULT_OK. The list should answer by building a new adapter from the recently viewed
            // product set just above.
            activity.onActivityResult(900, Activity.RESULT_OK, new Intent().putExtra("shopneyMCSelectedCurrencyCode", "EUR"));
            // Idles inside the poll so posted main-thread work runs between checks, and the wait
            // ends once the list holds a different adapter object.
            StorefrontRun.await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return list.adapter != shown;
            });
            assertNotSame(shown, list.adapter);
            assertEquals(1, list.adapter.getItemCount());
            assertEquals(View.GONE, list.emptyLayout.getVisibility());
        } finally {
            app.apiClient.setBasePath(basePath);
            backend.stop();
        }
    }
}
