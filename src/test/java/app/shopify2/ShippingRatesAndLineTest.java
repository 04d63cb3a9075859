/*
 * Tests the shipping step against a StorefrontStub server. setUp creates a one-line checkout and
 * stores it on the application; tests then add an address, read rates and pick a shipping line.
 * The rates query carries a RetryPolicy that RetryConfigurer fills in, so it keeps polling until
 * the checkout has an address and ready rates. ShippingLinesHandler applies the mutation
 * CheckoutDataTask builds and reports through a result callback.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.internal.CheckoutDataTask;
import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.StorefrontRun;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.RetryPolicy;
import app.shopify.ShopifyResponse;
import io.realm.Realm;
import model.ShopEntity;
import sorting.SortOrder;
import tasks.CheckoutInputWriter;
import storefront.StorefrontStub;

/**
 * The shipping step against the Storefront stand-in: the rates read (SortOrder.DEFAULT) is polled
 * (RetryConfigurer, ReadyChecker) until the checkout has an address and its rates are ready; the
 * chosen rate then becomes the checkout's shipping line (CheckoutDataTask, ShippingLinesHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingRatesAndLineTest {
    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
        // Each test starts from a new checkout holding one unit of variant 1001001; its id is the
        // target of every later mutation.
        app.setCheckout(checkout(m -> m.builder.append("checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:1}]})"
                + "{checkout{id},checkoutUserErrors{code,field,message}}"), "checkoutCreate"));
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        StorefrontRun.await(condition);
    }

    /**
     * Sends a checkout mutation and returns the checkout from its answer; field picks the payload,
     * checkoutCreate for creation and anything else for the shipping-address update.
     */
    private ApiModels.Basket checkout(ApiModels.MutationWriter writer, String field) throws InterruptedException {
        AtomicReference<ApiModels.Basket> answer = new AtomicReference<>();
        app.graphClient().mutateGraph(ApiModels.mutation(writer)).enqueue(response -> {
            ApiModels.MutationData data = (ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) response).response.data;
            answer.set("checkoutCreate".equals(field) ? data.getCheckoutCreate().getCheckout()
                    : data.getCheckoutShippingAddressUpdateV2().getCheckout());
            return null;
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** The shipping form's address, written by the first commit's mutation writer. */
    private void shipToSpringfield() throws InterruptedException {
        ApiModels.AddressInput address = new ApiModels.AddressInput().setFirstName("Jane").setLastName("Doe")
                .setAddress1("1 Main Street").setCity("Springfield").setProvince("Illinois").setCountry("United States").setZip("62701");
        // CheckoutInputWriter writes the address mutation for the current checkout; the returned
        // city confirms the server stored the address.
        ApiModels.Basket shipped = checkout(new CheckoutInputWriter(app.checkout.getId(), address, 2), "address");
        assertEquals("Springfield", shipped.getShippingAddress().getCity());
    }

    private Object[] chooseLine(ApiModels.ShippingOption rate) throws InterruptedException {
        // One array carries both the success flag and the payload, and its being set is the wait
        // condition.
        AtomicReference<Object[]> result = new AtomicReference<>();
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(new CheckoutDataTask(rate));
        app.graphClient().mutateGraph(mutation)
                .enqueue(new ShippingLinesHandler(mutation, (success, payload) -> result.set(new Object[]{success, payload}), 0));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void ratesArePolledUntilReadyThenTheChosenRateIsTheShippingLine() throws InterruptedException {
        AtomicInteger reads = new AtomicInteger();
        AtomicReference<ApiModels.Basket> polled = new AtomicReference<>();
        // The policy retries every 50 ms. RetryConfigurer adds its ready check and a failure
        // callback that adds 1000 to reads, so any checker failure shows as a non-zero count.
        RetryPolicy.Builder<ApiModels.ProductCollection> builder = new RetryPolicy.Builder<>(50L, TimeUnit.MILLISECONDS);
        new RetryConfigurer((success, payload) -> reads.addAndGet(1000), 0).invoke(builder);
        // SortOrder.DEFAULT builds the rates read; the response node is the checkout, delivered
        // only once the check passes.
        app.graphClient().queryGraph(ApiModels.query(SortOrder.DEFAULT)).enqueue(null, builder.build(), response -> {
            polled.set((ApiModels.Basket) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data).getNode());
            return null;
        });
        // In 200 ms without an address, about four retries at 50 ms each, the poll must deliver
        // nothing.
        Thread.sleep(200);
        assertNull("no answer while the checkout has no address", polled.get());
        shipToSpringfield();
        await(() -> polled.get() != null);
        assertEquals("the checker never failed", 0, reads.get());
        List<ApiModels.ShippingOption> rates = polled.get().getAvailableShippingRates().getShippingRates();
        // For the Springfield address the server offers two rates; the second is the Express rate
        // whose handle must become the shipping line.
        assertEquals(2, rates.size());

        Object[] result = chooseLine(rates.get(1));
        assertTrue((Boolean) result[0]);
        // The handler updates app.checkout, so the new shipping line is read from the application
        // rather than from the callback.
        assertEquals("shopify-Express-25.00", app.checkout.getShippingLine().getHandle());
    }

    @Test
    public void aRateBeforeAnyAddressIsRefusedWithTheStoreMessage() throws InterruptedException {
        // A rate built from JSON alone, sent while the checkout has no address. The callback must
        // report false with the server's user-error message as the first payload entry, and
        // app.checkout must stay the same object.
        ApiModels.ShippingOption rate = new ApiModels.ShippingOption(com.google.gson.JsonParser.parseString(
                "{\"handle\":\"shopify-Standard-10.00\",\"title\":\"Standard\"}").getAsJsonObject());
        ApiModels.Basket before = app.checkout;
        Object[] result = chooseLine(rate);
        assertFalse((Boolean) result[0]);
        assertEquals("Shipping address is required", ((Object[]) result[1])[0]);
        assertEquals(before, app.checkout);
    }

    @Test
    public void ratesAskedWithoutACheckoutSendNoRequest() {
        // With the checkout reset, fetchShippingRates must neither send a request nor call back;
        // idling the looper gives any posted callback the chance to run, and answer staying null
        // shows none did.
        app.resetCheckout();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        ShopifyApi.fetchShippingRates(null, (success, payload) -> answer.set(success));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }
}
