/*
 * Verifies that a checkoutAttributesUpdateV2 mutation setting a note, answered through
 * UpdateNoteHandler, reports the saved note and leaves it on the application's checkout. setUp
 * must first create a one-line checkout and wait until app.checkout is set, because the test reads
 * the checkout ID from it to address the update. The server is started before and stopped after
 * each test.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.shopify.ApiModels;
import storefront.StorefrontStub;
import tasks.CheckoutUpdateWriter;
import testsupport.StorefrontRun;

/**
 * The basket's order note: checkoutAttributesUpdateV2 as the order note screen sends it, answered
 * through UpdateNoteHandler, against the Storefront stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutNoteTest {
    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
        app.setCheckout(null);
        ArrayList<ApiModels.LineItemInput> lines = new ArrayList<>();
        lines.add(new ApiModels.LineItemInput(1, new ID("gid://shopify/ProductVariant/1001001")));
        ApiModels.CheckoutCreateInput input = new ApiModels.CheckoutCreateInput();
        input.customerInput = Input.value(new ApiModels.CheckoutDataInput(ApiModels.CountryCode.fromGraphQl("US")));
        input.lineItems = Input.value(lines);
        ApiModels.GraphQlMutation create = ApiModels.mutation(new CheckoutUpdateWriter(input));
        // The callback is empty; completion is detected instead by polling app.checkout, which the
        // poster sets once the create succeeds.
        app.graphClient().mutateGraph(create).enqueue(new MainThreadProductPoster(create, (success, payload) -> { }));
        StorefrontRun.await(() -> app.checkout != null);
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    @Test
    public void theSavedNoteIsReportedAndHeldOnTheCheckout() throws InterruptedException {
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(m -> {
            m.startField("checkoutAttributesUpdateV2");
            m.builder.append("(checkoutId:");
            // The checkout ID is quoted and escaped by appendQuotedString, while the note is
            // written as a literal already in GraphQL string syntax.
            Query.appendQuotedString(m.builder, app.checkout.getId().toString());
            m.builder.append(",input:{note:\"Leave at the door\"}){checkout{");
            // The checkout selection comes from CheckoutSummaryQuery, written into the same
            // builder through QueryBuilder2; both assertions rely on its answer including the
            // note.
            new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(m.builder));
            m.builder.append("},checkoutUserErrors{code,field,message}}");
        });
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation)
                .enqueue(new UpdateNoteHandler(mutation, (success, payload) -> result.set(new Object[]{success, payload})));
        StorefrontRun.await(() -> result.get() != null);

        assertTrue((Boolean) result.get()[0]);
        // The handler reports the note as the first payload element and also updates app.checkout,
        // so both must carry the same text.
        assertEquals("Leave at the door", ((Object[]) result.get()[1])[0]);
        assertEquals("Leave at the door", app.checkout.getNote());
    }
}
