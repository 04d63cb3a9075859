/*
 * Checks the ShopUtils helpers the app leans on: turning numeric and base64 ids into global ids,
 * the @inContext directive added to Storefront queries, the network check, finding an activity by
 * key, and clearing stored checkout state. Several tests read or write the shared preferences and
 * global fields held on BelritoApplication.instance, and the helpers under test read those same
 * values.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.ScanActivity;

import java.util.Collections;

import model.CurrencyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared rules that ids, Storefront requests, the network check and screen lookup rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopUtilsTest {

    @Test
    public void idsBecomeGlobalIdsAndBack() {
        // A bare number gets the Product global id prefix.
        assertEquals("gid://shopify/Product/123", ShopUtils.toGlobalId("123"));
        // NO_WRAP keeps line breaks out of the encoded text, so the whole string decodes back to
        // the gid.
        String encoded = Base64.encodeToString("gid://shopify/Product/7".getBytes(), Base64.NO_WRAP);
        assertEquals("gid://shopify/Product/7", ShopUtils.toGlobalId(encoded));
        assertEquals("gid://shopify/ProductVariant/9", ShopUtils.toVariantGid("gid://shopify/ProductVariant/9"));
        // Only the number after the last path segment counts, up to the query string: 42 from
        // .../Checkout/42?key=abc.
        assertEquals(42L, ShopUtils.extractNumericId("gid://shopify/Checkout/42?key=abc"));
        // Input that does not decode as base64 is returned unchanged.
        assertEquals("plain", ShopUtils.decodeBase64("plain"));
    }

    @Test
    public void storefrontRequestsCarryTheChosenCountryAndLanguage() {
        CurrencyInfo country = new CurrencyInfo();
        country.code = "tr";
        BelritoApplication.instance.countryCurrency = country;
        BelritoApplication.instance.preferences.edit().putString("languageCode", "de").commit();
        // Both codes are upper-cased and combined into one directive: country "tr" and language
        // "de" give country: TR, language: DE.
        assertEquals(Collections.singletonList("@inContext(country: TR, language: DE)"), ShopUtils.allContextList());
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        Context context = BelritoApplication.instance;
        assertTrue(ShopUtils.isNetworkAvailable(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the shadow connectivity manager reports no active network, the check returns false.
        // A null context also returns false instead of throwing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(ShopUtils.isNetworkAvailable(context));
        assertFalse(ShopUtils.isNetworkAvailable(null));
    }

    @Test
    public void screensAreFoundByKey() {
        assertEquals(ScanActivity.class, ShopUtils.getActivityClass("scan", false));
        try {
            ShopUtils.getActivityClass("noSuchScreen", true);
            // Reached only if the lookup returned normally; an unknown key with true as the second
            // argument must throw IllegalArgumentException.
            throw new AssertionError("an unknown key has no screen");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void clearingTheCheckoutForgetsItsStoredIdsButKeepsTheCustomerToken() {
        // The customer access token that login stores under "shopifyToken" outlives the checkout.
        BelritoApplication.instance.preferences.edit().putString("shopifyToken", "customer-token")
                .putString("checkoutId", "gid://shopify/Checkout/1").commit();
        assertEquals("gid://shopify/Checkout/1", ShopUtils.getLastCheckoutId());
        ShopUtils.clearCheckoutState("test");
        // After clearing, the checkout id reads as an empty string, not null.
        assertEquals("", ShopUtils.getLastCheckoutId());
        assertEquals("customer-token", BelritoApplication.instance.preferences.getString("shopifyToken", null));
        // Unparseable text yields 0.0, and surrounding spaces are trimmed before parsing, so "
        // 12.5 " gives 12.5.
        assertEquals(0.0, ShopUtils.parseDoubleSafe("not a number"), 0.0);
        assertEquals(12.5, ShopUtils.parseDoubleSafe(" 12.5 "), 0.0);
    }
}
