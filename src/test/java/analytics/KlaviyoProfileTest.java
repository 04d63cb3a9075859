/*
 * Robolectric test that logs in through CommonLoginActivity against a StorefrontStub and checks
 * the profile body that ServicesStub captured. setUp starts both stubs, turns on only Klaviyo with
 * public key PK1, stores Settings2 and clears the AnalyticsTracker singleton. tearDown undoes each
 * step: it removes the flags, deletes the Settings2 and Customer rows, marks the customer logged
 * out and stops both stubs, so later tests start from a logged-out state.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import io.realm.Realm;
import model.Customer;
import model.FeatureFlags;
import model.Settings2;
import services.ServicesStub;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * Job 23, Klaviyo profiles: a customer who logs in is posted to Klaviyo's client profiles API, with
 * the e-mail the login stored, for the store's Klaviyo account (its public key as company_id).
 */
@RunWith(RobolectricTestRunner.class)
public class KlaviyoProfileTest {
    private StorefrontStub storefront;
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        services = ServicesStub.start();
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS,
                "{\"klaviyo\":{\"active\":true,\"publicKey\":\"PK1\"}}").commit();
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(new Settings2()));
        AnalyticsTracker.instance = null;
    }

    @After
    public void tearDown() {
        BelritoApplication.instance.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(Customer.class);
        });
        BelritoApplication.instance.setCustomerLoggedIn(Boolean.FALSE);
        services.stop();
        StorefrontRun.stop(storefront);
    }

    @Test
    public void aLoginPostsTheCustomersProfile() throws Exception {
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class,
                new Intent().putExtra("from", "loyalty")).setup().get();
        login.emailInput.setText("jane@belrito.test");
        login.passwordInput.setText("secret123");
        // Clicking runs the screen's own login path; the profile post arrives later, hence the
        // await that follows.
        login.loginButton.performClick();

        StorefrontRun.await(() -> !services.klaviyoProfiles().isEmpty());
        JsonObject data = services.klaviyoProfiles().get(0).getAsJsonObject("data");
        assertEquals("profile", data.get("type").getAsString());
        // company_id sits at the top level of the body, beside data, and carries the public key
        // from the flags.
        assertEquals("PK1", services.klaviyoProfiles().get(0).get("company_id").getAsString());
        JsonObject attributes = data.getAsJsonObject("attributes");
        assertTrue(attributes.get("external_id").getAsString().startsWith("Android:"));
        // The e-mail typed into the field is expected to reach the profile unchanged.
        assertEquals("jane@belrito.test", attributes.get("email").getAsString());
    }
}
