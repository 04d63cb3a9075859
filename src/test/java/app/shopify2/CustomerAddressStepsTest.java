/*
 * Drives a signed-in customer's address book through create, list, update, set default and delete,
 * each sent through the application's GraphClient with the response handed to a callback class
 * that reports {success, payload}. setUp signs in with customerAccessTokenCreate and keeps the
 * access token, which every later request embeds, so it must finish before any step. The steps run
 * in one order because each depends on the last: the added address makes three, the second entry
 * is edited, made default and deleted, leaving two. A second test checks the message for an
 * unknown address ID.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.StorefrontRun;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.belrito.query.CustomerAddressHandler;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Query;
import kotlin.jvm.functions.Function1;
import io.realm.Realm;
import model.ShopEntity;
import storefront.StorefrontStub;

/**
 * The checkout's address steps (add, list, edit, delete, default) through the first commit's handlers,
 * against the Storefront stand-in, for a customer signed in with the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressStepsTest {
    /**
     * Shared by the create answer, the default address and each listed node, so every AddressItem
     * read here has id, street, city, province and zip.
     */
    private static final String FIELDS = "{id,address1,city,province,zip}";
    private StorefrontStub storefront;
    private String token;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        AtomicReference<String> created = new AtomicReference<>();
        // Signs in with an account the server already holds; the raw handler casts to
        // SuccessResponse, so a failed sign-in throws inside the callback and the token is never
        // set.
        mutate(m -> m.builder.append("customerAccessTokenCreate(input:{email:\"jane@belrito.test\",password:\"secret123\"})"
                + "{customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}"), response -> {
            created.set(((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) response).response.data)
                    .getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken());
            return null;
        });
        await(() -> created.get() != null);
        token = created.get();
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        StorefrontRun.await(condition);
    }

    /**
     * Builds the mutation, enqueues it with the given handler and returns it; callers keep the
     * returned mutation in an AtomicReference, which their handler reads when the response
     * arrives.
     */
    private static ApiModels.GraphQlMutation mutate(ApiModels.MutationWriter writer, Function1<Object, ?> handler) {
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(writer);
        BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(handler);
        return mutation;
    }

    /** Waits for the one report a handler gives: {success, payload}. */
    private static Object[] report(AtomicReference<Object[]> result) throws InterruptedException {
        await(() -> result.get() != null);
        return result.get();
    }

    @SuppressWarnings("unchecked")
    private List<ApiModels.AddressItem> addresses() throws InterruptedException {
        // Asks for the default address and up to 20 address edges; CustomerAddressesHandler turns
        // them into the list returned as the first payload element.
        ApiModels.QueryBuilder query = ApiModels.query(q -> q.builder.append("customer(customerAccessToken:\"" + token
                + "\"){defaultAddress" + FIELDS + ",addresses(first:20){edges{node" + FIELDS + "}}}"));
        AtomicReference<Object[]> result = new AtomicReference<>();
        BelritoApplication.instance.graphClient().queryGraph(query)
                .enqueue(new CustomerAddressesHandler(query, (success, payload) -> result.set(new Object[]{success, payload})));
        Object[] answer = report(result);
        // A failed listing fails the test here, so callers can use the list directly.
        assertTrue((Boolean) answer[0]);
        return (List<ApiModels.AddressItem>) ((Object[]) answer[1])[0];
    }

    /**
     * Quotes both token and ID with appendQuotedString; RemoveAddressCallback's first payload
     * element is the deleted ID on success or the store message on failure.
     */
    private Object[] delete(String id) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        AtomicReference<ApiModels.GraphQlMutation> sent = new AtomicReference<>();
        sent.set(mutate(m -> {
            m.startField("customerAddressDelete");
            m.builder.append("(customerAccessToken:");
            Query.appendQuotedString(m.builder, token);
            m.builder.append(",id:");
            Query.appendQuotedString(m.builder, id);
            m.builder.append("){deletedCustomerAddressId,customerUserErrors{code,field,message}}");
        }, r -> new RemoveAddressCallback(sent.get(), (success, payload) -> result.set(new Object[]{success, payload})).invoke(r)));
        return report(result);
    }

    @Test
    public void listEditDeleteAndDefault() throws InterruptedException {
        // add
        AtomicReference<Object[]> added = new AtomicReference<>();
        AtomicReference<ApiModels.GraphQlMutation> sentAdd = new AtomicReference<>();
        sentAdd.set(mutate(m -> {
            // AddressInput's setters chain, and appendTo writes the address object in GraphQL
            // input form straight after "address:".
            m.builder.append("customerAddressCreate(customerAccessToken:\"" + token + "\",address:");
            new ApiModels.AddressInput().setFirstName("Jane").setLastName("Doe").setAddress1("5 Dock Lane")
                    .setCity("Boston").setProvince("Massachusetts").setCountry("United States").setZip("02108").appendTo(m.builder);
            m.builder.append("){customerAddress" + FIELDS + ",customerUserErrors{code,field,message}}");
        }, r -> new CustomerAddressCreateCallback(sentAdd.get(), (success, payload) -> added.set(new Object[]{success, payload})).invoke(r)));
        Object[] created = report(added);
        assertTrue((Boolean) created[0]);
        assertEquals("Boston", ((ApiModels.AddressItem) ((Object[]) created[1])[0]).getCity());

        List<ApiModels.AddressItem> list = addresses();
        // Three entries: the two addresses the server held for this customer plus the one just
        // added.
        assertEquals(3, list.size());
        // The second listed address is the one edited, made default and deleted below.
        ApiModels.AddressItem toronto = list.get(1);

        // edit: the first commit's customerAddressUpdate writer and its handler
        AtomicReference<Object[]> edited = new AtomicReference<>();
        AtomicReference<ApiModels.GraphQlMutation> sent = new AtomicReference<>();
        // CustomerAddressUpdateMutation gets the token, the existing item and an input that sets
        // only the city.
        sent.set(mutate(new CustomerAddressUpdateMutation(token, toronto, new ApiModels.AddressInput().setCity("Ottawa")),
                r -> new AddressUpdateCallback(sent.get(), (success, payload) -> edited.set(new Object[]{success, payload})).invoke(r)));
        Object[] answer = report(edited);
        assertTrue((Boolean) answer[0]);
        assertEquals("Ottawa", ((ApiModels.AddressItem) ((Object[]) answer[1])[0]).getCity());
        // Listing again shows the edit was stored, not only echoed in the answer, and that the
        // address keeps its place at index 1.
        assertEquals("Ottawa", addresses().get(1).getCity());

        // default
        AtomicReference<Object[]> byDefault = new AtomicReference<>();
        AtomicReference<ApiModels.GraphQlMutation> sentDefault = new AtomicReference<>();
        // the first commit's customerDefaultAddressUpdate writer (ShopifyApi.fetchCheckoutCustomer's)
        sentDefault.set(mutate(new CustomerAddressHandler(token, toronto.getId()),
                r -> new SetDefaultAddressCallback(sentDefault.get(), (success, payload) -> byDefault.set(new Object[]{success, payload})).invoke(r)));
        answer = report(byDefault);
        assertTrue((Boolean) answer[0]);
        assertEquals(toronto.getId().toString(), ((ApiModels.AddressItem) ((Object[]) answer[1])[0]).getId().toString());

        // delete
        answer = delete(toronto.getId().toString());
        assertTrue((Boolean) answer[0]);
        assertEquals(toronto.getId().toString(), ((Object[]) answer[1])[0]);
        // Deleting the second address drops the list from three entries to two.
        assertEquals(2, addresses().size());
    }

    @Test
    public void deletingAnUnknownAddressReportsTheStoreMessage() throws InterruptedException {
        // An ID the server does not hold: success is false and the store's message is the first
        // payload element.
        Object[] answer = delete("gid://shopify/MailingAddress/999");
        assertFalse((Boolean) answer[0]);
        assertEquals("Address does not exist", ((Object[]) answer[1])[0]);
    }
}
