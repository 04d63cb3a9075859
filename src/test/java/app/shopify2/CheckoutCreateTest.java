/*
 * Checks that a checkoutCreate mutation built by CheckoutUpdateWriter from variant and quantity
 * pairs, sent through the app's GraphClient and answered via MainThreadProductPoster, either sets
 * the returned checkout on the application or reports a refusal and leaves it unset. Each test
 * starts the StorefrontStub server, clears the application's checkout and stops the server
 * afterwards. The create helper blocks until the poster's callback fires and returns its {success,
 * payload} pair.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.StorefrontRun;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import io.realm.Realm;
import model.ShopEntity;
import storefront.StorefrontStub;
import tasks.CheckoutUpdateWriter;

/**
 * Creating the checkout from the basket's lines (CheckoutUpdateWriter, MainThreadProductPoster,
 * CheckoutCreateHandler) against the Storefront stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCreateTest {
    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
        // Cleared so that the refused test's null check and the first test's line count depend
        // only on this test's create call.
        app.setCheckout(null);
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        StorefrontRun.await(condition);
    }

    /**
     * Arguments are read as pairs, variant ID then quantity, so an odd count throws
     * ArrayIndexOutOfBoundsException and a non-numeric quantity throws NumberFormatException.
     */
    private Object[] create(String... variantsAndQuantities) throws InterruptedException {
        ArrayList<ApiModels.LineItemInput> lines = new ArrayList<>();
        for (int i = 0; i < variantsAndQuantities.length; i += 2) {
            lines.add(new ApiModels.LineItemInput(Integer.parseInt(variantsAndQuantities[i + 1]), new ID(variantsAndQuantities[i])));
        }
        ApiModels.CheckoutCreateInput input = new ApiModels.CheckoutCreateInput();
        input.customerInput = Input.value(new ApiModels.CheckoutDataInput(ApiModels.CountryCode.fromGraphQl("US")));
        input.lineItems = Input.value(lines);
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(new CheckoutUpdateWriter(input));
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation)
                .enqueue(new MainThreadProductPoster(mutation, (success, payload) -> result.set(new Object[]{success, payload})));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theBasketLinesBecomeTheCurrentCheckout() throws InterruptedException {
        // Two of 1001001 and one of 1001002 give two line edges; with 1001001 at 39.00, the 117.00
        // total leaves 39.00 for 1001002 (2 × 39 + 39).
        Object[] result = create("gid://shopify/ProductVariant/1001001", "2", "gid://shopify/ProductVariant/1001002", "1");
        assertTrue((Boolean) result[0]);
        assertEquals(2, app.checkout.getLineItems().getEdges().size());
        assertEquals(117.0, Double.parseDouble(app.checkout.getTotalPrice().getAmount()), 0.001);
    }

    @Test
    public void aRefusedLineReportsTheStoreMessageWithItsPrefix() throws InterruptedException {
        // The server refuses variant 404; the first payload element carries the store message
        // behind a "UE " prefix, and no checkout is set.
        Object[] result = create("gid://shopify/ProductVariant/404", "1");
        assertFalse((Boolean) result[0]);
        assertTrue(((Object[]) result[1])[0].toString().startsWith("UE "));
        assertNull(app.checkout);
    }
}
