package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.ShopifyResponse;
import io.realm.Realm;
import model.ShopEntity;
import storefront.StorefrontStub;

/**
 * Applying a discount code to the basket's checkout (checkoutDiscountCodeApplyV2) against the
 * Storefront stand-in: a valid code makes the answered checkout the current one, a refused code
 * reports the store's message on the UI thread and keeps the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCodeApplierTest {
    private StorefrontStub storefront;
    private BelritoApplication app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        app = BelritoApplication.instance;
        ShopEntity shop = new ShopEntity();
        shop.setDomain("belrito-test.myshopify.com");
        shop.setStorefrontAccessToken("belrito-storefront-token");
        SessionManager.saveShop(shop, Realm.getDefaultInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        createCheckout();
    }

    @After
    public void tearDown() {
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Two of a 39.00 variant in a new checkout, made the current one. */
    private void createCheckout() throws InterruptedException {
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(m -> m.builder.append(
                "checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:2}]})"
                        + "{checkout{id,totalPrice{amount,currencyCode}},checkoutUserErrors{code,field,message}}"));
        AtomicReference<ApiModels.Basket> created = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation).enqueue(response -> {
            created.set(((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) response).response.data)
                    .getCheckoutCreate().getCheckout());
            return null;
        });
        await(() -> created.get() != null);
        app.setCheckout(created.get());
    }

    /** Applies {@code code} as the basket does, and waits for the callback. */
    private Object[] apply(String code) throws InterruptedException {
        String checkoutId = app.checkout.getId().toString();
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(m -> {
            m.startField("checkoutDiscountCodeApplyV2");
            m.builder.append("(discountCode:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, code);
            m.builder.append(",checkoutId:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, checkoutId);
            m.builder.append("){checkout{id,totalPrice{amount,currencyCode}},checkoutUserErrors{code,field,message}}");
        });
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation).enqueue(new DiscountCodeApplier(mutation, activity, (success, payload) -> {
            result.set(new Object[]{success, payload, Looper.myLooper() == Looper.getMainLooper()});
        }));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void validCodeBecomesTheCurrentCheckout() throws InterruptedException {
        ApiModels.Basket before = app.checkout;
        Object[] result = apply("WELCOME10");
        assertTrue((Boolean) result[0]);
        assertNotNull(app.checkout);
        assertFalse(before == app.checkout);
        assertEquals("70.2", app.checkout.getTotalPrice().getAmount().replaceAll("0+$", ""));
    }

    @Test
    public void refusedCodeReportsTheStoreMessage() throws InterruptedException {
        ApiModels.Basket before = app.checkout;
        Object[] result = apply("NOPE");
        assertFalse((Boolean) result[0]);
        assertTrue(((Object[]) result[1])[0].toString().startsWith("Discount code Unable to find"));
        assertTrue((Boolean) result[2]);
        assertSame(before, app.checkout);
    }
}
