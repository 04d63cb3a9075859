/*
 * Checks the customised product's add to cart. setUp points the shared API client at a back-end
 * stub with a fresh access token, turns the customiser on in preferences and empties the cart. The
 * test builds CustomizeProductDetailActivity, calls the JavaScript interface its web view
 * registered as Android, and waits for the activity to finish. It then checks that the back end
 * marked the product customizable, that the basket holds the design's variant with the intent's
 * quantity, and that the basket screen was started. tearDown restores the client's default base
 * path and clears its token, since both belong to the shared application.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The Zakeke customiser's add to cart (job 9, customised product): the page hands the design's
 * product and variant to the app, the back end enables the product, the Storefront loads it and
 * the variant goes into the basket, which opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ZakekeCartTest {
    private StorefrontStub storefront;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
        BelritoApplication.instance.accessToken = CommonReviewListActivityTest.token(backend);
        // Start-up's back-end calls leave the shared client holding the token.
        BelritoApplication.instance.apiClient.setAccessToken(BelritoApplication.instance.accessToken);
        // Stored under the integrations key with the customiser active and its URL; tearDown
        // removes the key again.
        BelritoApplication.instance.preferences.edit().putString("integrations",
                "{\"zakeke\":{\"active\":true,\"customizerUrl\":\"https://zakeke.test/customizer\"}}").commit();
        BelritoApplication.instance.clearCart();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
        });
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
            r.delete(ProductItem.class);
        });
        BelritoApplication.instance.clearCart();
        BelritoApplication.instance.preferences.edit().remove("integrations").commit();
        BelritoApplication.instance.accessToken = null;
        BelritoApplication.instance.apiClient.setAccessToken(null);
        BelritoApplication.instance.apiClient.setBasePath(ApiClient.DEFAULT_BASE_PATH);
        backend.stop();
        StorefrontRun.stop(storefront);
    }

    @Test
    public void theDesignAddedOnThePageGoesIntoTheBasket() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeProductDetailActivity.class)
                .putExtra("productId", "1001").putExtra("quantity", 2);
        CustomizeProductDetailActivity customiser = Robolectric.buildActivity(CustomizeProductDetailActivity.class, intent).setup().get();
        CustomizeProductDetailActivity.WebAppInterface page =
                (CustomizeProductDetailActivity.WebAppInterface) shadowOf(customiser.webView).getJavascriptInterface("Android");

        // Numeric product and variant ids; variant 1001002 shows up in the basket as the gid
        // ProductVariant/1001002.
        page.addToCart(1001L, 1001002L);
        // The activity finishing marks the end of the chain: back-end update, product load and
        // basket add.
        StorefrontRun.await(customiser::isFinishing);

        assertTrue(backend.store().getAsJsonArray("products").get(0).getAsJsonObject().get("customizable").getAsBoolean());
        // Exactly one basket line, holding 2, the quantity from the intent extra.
        assertEquals(1, BelritoApplication.instance.getCartQuantities().size());
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getCartQuantities().get("gid://shopify/ProductVariant/1001002"));
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(customiser).getNextStartedActivity().getComponent().getClassName());
    }
}
