/*
 * Drives a signed-in customer's flows with Robolectric against a stub storefront started before
 * each test. The flows are logging in from the profile screen, opening a product link inside a
 * showcase web page, and following a web page's login link. Every test starts from stored shop
 * settings. Teardown clears the login flag, deletes the stored Customer and Settings2 records and
 * stops the storefront, so the next test starts without them.
 */
package app.engage;

import static testsupport.WebRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.fragment.CommonProfileFragment;

import io.realm.Realm;
import model.Customer;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A signed-in customer's paths through the app's pages: login from the profile, store links in the
 * showcase and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinksTest {
    /**
     * A shared static application object, which is why tearDown must reset its logged-in flag.
     */
    private final BelritoApplication app = BelritoApplication.instance;
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        // Started before the settings are stored; tearDown stops it after the Realm records are
        // deleted.
        storefront = StorefrontRun.start();
        storeSettings(new Settings2());
    }

    @After
    public void tearDown() {
        app.setCustomerLoggedIn(false);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Customer.class);
            r.delete(Settings2.class);
        });
        StorefrontRun.stop(storefront);
    }

    /** Stores the shop settings as set-up leaves them. */
    private static void storeSettings(Settings2 settings) {
        settings.setAppName("Belrito Test Shop");
        // copyToRealmOrUpdate replaces any stored record with the same primary key instead of
        // adding a second one.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    /** Logs Jane in with the profile's "Log in" button; the profile's screen is left resumed. */
    private CommonProfileFragment loginFromProfile() throws Exception {
        // setup() takes the host through create, start and resume so that a fragment can be
        // attached to it.
        ActivityController<BelritoBaseActivity> host = Robolectric.buildActivity(BelritoBaseActivity.class).setup();
        CommonProfileFragment profile = new CommonProfileFragment();
        // commitNow attaches the fragment at once, so its view and the login button exist on the
        // next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        profile.getView().findViewById(R.id.loginButton).performClick();
        // The click only records the login intent; the host is then paused, as it would be when
        // the login screen covers it.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        host.pause();
        // The login screen is built from the captured intent so that it gets whatever extras the
        // profile put in it.
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, opened).setup().get();
        login.emailInput.setText("jane@belrito.test");
        login.passwordInput.setText("secret123");
        login.loginButton.performClick();
        // Login runs against the storefront asynchronously, so the test polls until the login
        // screen finishes itself.
        StorefrontRun.await(login::isFinishing);
        // Resuming the host is when the profile gets the chance to show the logged-in layout that
        // the first test checks.
        host.resume();
        return profile;
    }

    @Test
    public void loginFromTheProfileReturnsToItLoggedIn() throws Exception {
        CommonProfileFragment profile = loginFromProfile();
        assertTrue(app.isLoggedIn());
        assertEquals(View.VISIBLE, profile.customerLayout.getVisibility());
        assertEquals(View.GONE, profile.guestLayout.getVisibility());
    }

    @Test
    public void aLoggedInCustomersStoreLinkInAShowcasePageOpensTheProduct() throws Exception {
        loginFromProfile();
        Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about");
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // A true return means the WebView does not load the product URL itself and the app opens
        // the product instead.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView,
                request("https://belrito-test.myshopify.com/products/linen-shirt")));
        // A one-element array lets the lambda below hold on to the intent it finds.
        Intent[] product = new Intent[1];
        // The product lookup is asynchronous, so this polls until the screen has started an
        // activity.
        StorefrontRun.await(() -> (product[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The product screen gets the storefront's product id, not the link's handle.
        assertEquals("gid://shopify/Product/1001", product[0].getStringExtra("productId"));
    }

    @Test
    public void aWebPagesLoginLinkLogsInAndReturnsToThePage() throws Exception {
        // This test logs no one in first; fromWebToNative is set to true for the page opened from
        // the web.
        Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about").putExtra("fromWebToNative", true);
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView,
                request("https://belrito-test.myshopify.com/account/login"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), opened.getComponent().getClassName());
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, opened).setup().get();
        login.emailInput.setText("jane@belrito.test");
        login.passwordInput.setText("secret123");
        login.loginButton.performClick();
        StorefrontRun.await(login::isFinishing);
        // The login screen reports RESULT_OK back to the showcase screen that started it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.isLoggedIn());
    }
}
