/*
 * Opens the loyalty screen for a customer who is signed in, while a BackendStub and a
 * StorefrontStub are running, and checks the page that each programme's fragment loads. setUp
 * points ApiClient at the back end, sets the shop domain, resets the Realm customer, settings and
 * shop rows, then signs in through StorefrontRun. tearDown undoes all of that, including the
 * loyalty token and secret the screen stores on the application. Without an integrations flag the
 * screen hosts LoyaltyLionFragment; the Smile test sets a flag first so that SmileIOFragment is
 * hosted instead.
 */
package app.engage;

import static testsupport.WebRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.DeviceInfo;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import model.Customer;
import model.FeatureFlags;
import model.Settings2;
import model.ShopEntity;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Loyalty (job 22): for a signed-in customer the back end gives the programme's credentials and
 * the page loads with them (LoyaltyLion signed in, Smile.io the store page); the page's links go
 * to login, sign-up and the product screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    /**
     * Local back end that gives out the programme credentials.
     */
    private BackendStub backend;
    private ApiClient savedClient;
    /**
     * Storefront stub used for the customer sign-in and for looking up products from product
     * links.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication app = BelritoApplication.instance;
        savedClient = app.apiClient;
        app.apiClient = new ApiClient();
        app.accessToken = PushMessageTest.token();
        // The loaded page's base URL is this domain over https, as both tests check.
        app.shopDomain = "belrito-test.myshopify.com";
        // Settings are rebuilt from Mapped.settings with web-to-native turned on, after the old
        // rows are cleared, so each test starts from the same configuration.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Customer.class);
            r.delete(Settings2.class);
            r.delete(ShopEntity.class);
            Settings2 settings = Mapped.settings();
            settings.setWebToNativeEnabled(true);
            r.copyToRealm(settings);
        });
        storefront = StorefrontRun.start();
        // Sign-in provides the customer whose id and email the LoyaltyLion page embeds.
        StorefrontRun.signIn();
    }

    @After
    public void tearDown() {
        BelritoApplication app = BelritoApplication.instance;
        app.apiClient = savedClient;
        app.accessToken = null;
        // The credentials that the screen received from the back end are cleared so the next test
        // has to fetch them again.
        app.loyaltyToken = null;
        app.loyaltySecret = null;
        // Removes the integrations flag the Smile test writes; left in place it would make the
        // next screen host SmileIOFragment.
        app.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        DeviceInfo.saveUserInfo(null, null, null, null, null);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Customer.class);
            r.delete(Settings2.class);
            r.delete(ShopEntity.class);
        });
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
        StorefrontRun.stop(storefront);
    }

    @Test
    public void theLoyaltyLionPageSignsTheCustomerInAndRoutesItsLinks() throws Exception {
        CommonLoyaltyActivity screen = Robolectric.buildActivity(CommonLoyaltyActivity.class).setup().get();
        LoyaltyLionFragment page = (LoyaltyLionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ShadowWebView web = shadowOf(page.webView);
        // The HTML appears only after the credentials arrive asynchronously, so the test waits for
        // the first loadDataWithBaseURL.
        testsupport.StorefrontRun.await(() -> web.getLastLoadDataWithBaseURL() != null);

        ShadowWebView.LoadDataWithBaseURL loaded = web.getLastLoadDataWithBaseURL();
        assertEquals("https://belrito-test.myshopify.com", loaded.baseUrl);
        // The lazy match stops at the first "}}", which closes the nested auth object and then the
        // customer object, giving one JSON object to parse.
        Matcher customer = Pattern.compile("customer: (\\{.*?\\}\\})").matcher(loaded.data);
        assertTrue(customer.find());
        JsonObject json = JsonParser.parseString(customer.group(1)).getAsJsonObject();
        assertEquals("gid://shopify/Customer/5001", json.get("id").getAsString());
        JsonObject auth = json.getAsJsonObject("auth");
        String date = auth.get("date").getAsString();
        String secret = BelritoApplication.instance.loyaltySecret;
        // Recomputes the expected auth token as a SHA-1 over customer id, the page's date, the
        // customer's email and the secret now held in loyaltySecret, in that order.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(("gid://shopify/Customer/5001" + date + "jane@belrito.test" + secret)
                .getBytes(StandardCharsets.UTF_8));
        // A SHA-1 digest is 20 bytes, i.e. 40 hex digits; BigInteger(1, ...) reads it as positive,
        // and %040x puts back any leading zeros that the number would drop.
        assertEquals(String.format("%040x", new BigInteger(1, sha)), auth.get("token").getAsString());

        WebViewClient client = web.getWebViewClient();
        // true means the app takes over the URL: login and register open the native login and
        // sign-up screens.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito-test.myshopify.com/account/login")));
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito-test.myshopify.com/account/register")));
        assertEquals(CommonSignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito-test.myshopify.com/products/linen-shirt")));
        // The one-element array lets the lambda keep the intent it pops; the product intent comes
        // only after an asynchronous lookup, so the test waits for it.
        Intent[] product = new Intent[1];
        StorefrontRun.await(() -> (product[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("gid://shopify/Product/1001", product[0].getStringExtra("productId"));
        // Other store pages return false and stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("https://belrito-test.myshopify.com/pages/rewards")));
    }

    @Test
    public void theSmilePageLoadsTheStoreOnceItsTokenArrives() throws Exception {
        // This integrations JSON marks smile as active, so the screen hosts SmileIOFragment.
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, "{smile:{active:true}}").commit();
        CommonLoyaltyActivity screen = Robolectric.buildActivity(CommonLoyaltyActivity.class).setup().get();
        SmileIOFragment page = (SmileIOFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The Smile page loads the store URL instead of HTML, and only once the loyalty token is
        // set.
        testsupport.StorefrontRun.await(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        assertEquals("https://belrito-test.myshopify.com", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(BelritoApplication.instance.loyaltyToken != null);

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito-test.myshopify.com/account/register")));
        assertEquals(CommonSignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
