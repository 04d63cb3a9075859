/*
 * Runs account flows against a local Storefront server, and against a local back end for deletion:
 * login, sign-up, profile edits, password recovery, orders with their lines, account deletion, and
 * the store chooser's row. Most helpers send one GraphQL query or mutation through the app's
 * GraphClient and pass the answer to the same result handler the app uses. They then wait through
 * StorefrontRun.await until the handler's callback has filled an AtomicReference, and return {ok,
 * payload}, where payload is the callback's first value or null. The handlers also write to the
 * app's preferences and local store, which the tests read back afterwards. The server is started
 * in setUp and stopped in tearDown through StorefrontRun.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.CommonMultiStoreListAdapter;
import com.belrito.base.adapter.OrderDetailShopifyAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.StorefrontRun;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.ShopifyResponse;
import app.shopify2.CustomerOrdersHandler;
import app.shopify2.CustomerQueries;
import app.shopify2.CustomerRecoverMutation;
import app.shopify2.CustomerInfoCallback;
import app.shopify2.MainThreadResultForwarder;
import app.shopify2.UpdateCustomerHandler;
import backend.BackendStub;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.CustomerInfoRequestDto;
import app.shopify2.SignUpResultHandler;
import io.realm.Realm;
import io.swagger.client.model.MultiStoreDto;
import model.ShopEntity;
import storefront.StorefrontStub;

/**
 * The account jobs' Storefront steps that run in the build today, against the Storefront stand-in
 * (customer jane@belrito.test): password recovery, the customer's orders and an order's lines, and
 * the store choice of the chooser's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccountTest {
    private StorefrontStub storefront;
    /**
     * The running application, whose GraphClient, preferences and login state the tests use.
     */
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
        // The settings set-up stores, which the login's analytics fan-out reads.
        model.Settings2 settings = new model.Settings2();
        settings.setAppName("Belrito Test Shop");
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        StorefrontRun.await(condition);
    }

    /**
     * Sends a raw mutation and casts the answer to a success response, so it suits only calls
     * expected to reach the server; an error answer fails the cast.
     */
    private ApiModels.MutationData mutate(ApiModels.MutationWriter writer) throws InterruptedException {
        AtomicReference<ShopifyResponse> answer = new AtomicReference<>();
        app.graphClient().mutateGraph(ApiModels.mutation(writer)).enqueue(r -> {
            answer.set(r);
            return null;
        });
        await(() -> answer.get() != null);
        return (ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) answer.get()).response.data;
    }

    /** Jane's customer access token, as login gets it. */
    private String login() throws InterruptedException {
        // Calls the token mutation without any handler, so nothing is written to preferences; only
        // the token comes back.
        ApiModels.MutationData data = mutate(m -> m.builder.append(
                "customerAccessTokenCreate(input:{email:\"jane@belrito.test\",password:\"secret123\"})"
                        + "{customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}"));
        return data.getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
    }

    /** Runs the orders query of {@code token} through CustomerOrdersHandler; returns {ok, payload}. */
    private Object[] orders(String token) throws InterruptedException {
        ApiModels.QueryBuilder query = ApiModels.query(CustomerQueries.orders(token));
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().queryGraph(query).enqueue(new CustomerOrdersHandler(query,
                (ok, payload) -> result.set(new Object[] {ok, payload == null || payload.length == 0 ? null : payload[0]})));
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs customerCreate through SignUpResultHandler; returns {ok, payload}. */
    private Object[] signUp(String email) throws InterruptedException {
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(CustomerQueries.create(email, "secret456", "Ann", "Lee"));
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation).enqueue(new SignUpResultHandler(mutation,
                (ok, payload) -> result.set(new Object[] {ok, payload == null || payload.length == 0 ? null : payload[0]})));
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs customerAccessTokenCreate the way login does (MainThreadResultForwarder on); returns {ok, payload}. */
    private Object[] logIn(String email, String password) throws InterruptedException {
        // Email and password are spliced unescaped into the GraphQL text, so the values passed
        // here must not contain double quotes.
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(m -> m.builder.append(
                "customerAccessTokenCreate(input:{email:\"" + email + "\",password:\"" + password + "\"})"
                        + "{customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}"));
        AtomicReference<Object[]> result = new AtomicReference<>();
        // MainThreadResultForwarder takes the callback first and the mutation second, the reverse
        // of the other handlers.
        app.graphClient().mutateGraph(mutation).enqueue(new MainThreadResultForwarder(
                (ok, payload) -> result.set(new Object[] {ok, payload == null || payload.length == 0 ? null : payload[0]}), mutation));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loginWithTheRightPasswordStoresTheCustomerAndItsToken() throws Exception {
        Object[] result = logIn("jane@belrito.test", "secret123");
        assertEquals(Boolean.TRUE, result[0]);
        String token = (String) result[1];
        assertTrue(app.isLoggedIn());
        // On success the token is stored under shopifyToken and also on the stored customer, along
        // with the customer id and last name.
        assertEquals(token, app.preferences.getString("shopifyToken", null));
        assertEquals(token, SessionManager.getCustomer(Realm.getDefaultInstance()).getAccessToken());
        assertEquals("gid://shopify/Customer/5001", app.preferences.getString("customerId", null));
        assertEquals("Doe", app.preferences.getString("lastName", null));
    }

    @Test
    public void loginOfACustomerWithoutALastNameSucceeds() throws Exception {
        // Creates a customer with a first name only, so the login below runs for a customer
        // without a last name.
        mutate(m -> m.builder.append("customerCreate(input:{email:\"sam@belrito.test\",password:\"secret789\",firstName:\"Sam\"})"
                + "{customer{id},customerUserErrors{code,field,message}}"));
        Object[] result = logIn("sam@belrito.test", "secret789");
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(app.isLoggedIn());
        assertEquals("Sam", app.preferences.getString("firstName", null));
    }

    @Test
    public void loginWithAWrongPasswordIsRefusedWithTheStoreMessage() throws Exception {
        Object[] result = logIn("jane@belrito.test", "wrong");
        assertEquals(Boolean.FALSE, result[0]);
        // The store's customerUserErrors message comes back as the payload.
        assertEquals("Unidentified customer", result[1]);
        assertFalse(app.isLoggedIn());
        assertEquals(null, app.preferences.getString("shopifyToken", null));
    }

    @Test
    public void loginWithoutAnAnswerFromTheStoreReportsTheErrorAndStaysLoggedOut() throws Exception {
        // Stopping the server before the call makes the request itself fail, so the payload is a
        // GraphError, not a message string.
        storefront.stop();
        Object[] result = logIn("jane@belrito.test", "secret123");
        assertEquals(Boolean.FALSE, result[0]);
        assertTrue(result[1] instanceof app.shopify.GraphError);
        assertFalse(app.isLoggedIn());
    }

    /** Runs customerUpdate through UpdateCustomerHandler; returns {ok, payload}. */
    private Object[] updateProfile(String token, String email) throws InterruptedException {
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(CustomerQueries.update(token, "Janet", "Roe", email, null));
        AtomicReference<Object[]> result = new AtomicReference<>();
        app.graphClient().mutateGraph(mutation).enqueue(new UpdateCustomerHandler(mutation,
                (ok, payload) -> result.set(new Object[] {ok, payload == null || payload.length == 0 ? null : payload[0]})));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void editProfileStoresTheNewDetailsAndRefusesATakenEmail() throws Exception {
        String token = login();
        // Creates the second customer only so that its email is already taken; the result is not
        // checked.
        signUp("ann@belrito.test");
        Object[] taken = updateProfile(token, "ann@belrito.test");
        assertEquals(Boolean.FALSE, taken[0]);
        // The handler reports the store's user error message and writes nothing.
        assertEquals("Email has already been taken", taken[1]);

        Object[] updated = updateProfile(token, "janet@belrito.test");
        assertEquals(Boolean.TRUE, updated[0]);
        // After a successful update the new names and email replace the stored ones in
        // preferences.
        assertEquals("Janet", app.preferences.getString("firstName", null));
        assertEquals("Roe", app.preferences.getString("lastName", null));
        assertEquals("janet@belrito.test", app.preferences.getString("email", null));
    }

    /** Asks the back end to delete the customer of {@code email}, as the profile's delete row does. */
    private Object[] deleteAccount(ApiClient client, String email) throws Exception {
        CustomerInfoRequestDto request = new CustomerInfoRequestDto().b(email);
        AtomicReference<Object[]> result = new AtomicReference<>();
        new ApplicationConfigEndpointsApi(client).b(request, new CustomerInfoCallback(request, "r-1",
                (ok, payload) -> result.set(new Object[] {ok, payload == null || payload.length == 0 ? null : payload[0]})));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void deleteAccountRemovesTheCustomerOnceAndThenReportsTheError() throws Exception {
        // This back end is started inside the test because only deletion uses it; finally stops it
        // even when an assertion fails.
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        try {
            // Set before the ApiClient is created, and cleared in finally so that later clients do
            // not point at this server.
            System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
            ApiClient client = new ApiClient();
            AtomicReference<String> token = new AtomicReference<>();
            // Only onSuccess records anything, so a failed authentication leaves the token null
            // and the wait below never sees it set.
            new AuthenticationEndpointsApi(client).b(new AuthenticateDto().setShop("belrito-test.myshopify.com")
                    .setEnvironment(AuthenticateDto.EnvironmentEnum.LIVE).setPlatform("ANDROID"), new ApiCallback<AuthenticateResponseDto>() {
                @Override public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) { }
                @Override public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) { token.set(result.getToken()); }
                @Override public void onUploadProgress(long written, long length, boolean done) { }
                @Override public void onDownloadProgress(long read, long length, boolean done) { }
            });
            await(() -> token.get() != null);
            // The authentication token is needed on the client for the delete calls.
            client.setAccessToken(token.get());

            assertEquals(Boolean.TRUE, deleteAccount(client, "jane@belrito.test")[0]);
            // The customer is already gone, so the second delete fails and carries an error
            // payload.
            Object[] again = deleteAccount(client, "jane@belrito.test");
            assertEquals(Boolean.FALSE, again[0]);
            assertNotNull(again[1]);
        } finally {
            System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void signUpMakesANewCustomerAndRefusesATakenEmail() throws Exception {
        Object[] created = signUp("ann@belrito.test");
        assertEquals(Boolean.TRUE, created[0]);
        // The payload is the new customer's global id.
        assertTrue(created[1].toString().startsWith("gid://shopify/Customer/"));

        Object[] taken = signUp("jane@belrito.test");
        assertEquals(Boolean.FALSE, taken[0]);
        assertEquals("Email has already been taken", taken[1]);
    }

    @Test
    public void forgotPasswordAsksForTheResetMailOfAKnownCustomerOnly() throws Exception {
        // CustomerRecoverMutation serves directly as the mutation writer.
        ApiModels.MutationData known = mutate(new CustomerRecoverMutation("jane@belrito.test"));
        // An empty error list means the reset mail was requested.
        assertTrue(known.getCustomerRecover().getCustomerUserErrors().isEmpty());

        ApiModels.MutationData unknown = mutate(new CustomerRecoverMutation("nobody@belrito.test"));
        // An unknown email gets back one user error with this message.
        assertEquals("Could not find customer",
                ((ApiModels.CustomerUserError) unknown.getCustomerRecover().getCustomerUserErrors().get(0)).getMessage());
    }

    @Test
    public void ordersListTheCustomersOrdersWithTrackingAndLines() throws Exception {
        // Needs a real token from login before the orders query can succeed.
        Object[] result = orders(login());
        assertEquals(Boolean.TRUE, result[0]);
        List<ApiModels.OrderEdge> edges = ((ApiModels.OrderConnection) result[1]).getEdges();
        List<String> names = new ArrayList<>();
        ApiModels.Order fulfilled = null;
        for (ApiModels.OrderEdge edge : edges) {
            names.add(edge.getNode().getName());
            // Keeps an order that has at least one successful fulfillment; when several do, the
            // last one wins.
            if (!edge.getNode().getSuccessfulFulfillments().isEmpty()) {
                fulfilled = edge.getNode();
            }
        }
        assertTrue(names.containsAll(Arrays.asList("#1001", "#1002")));
        assertNotNull(fulfilled);
        assertEquals("https://track.belrito.test/1Z999",
                fulfilled.getSuccessfulFulfillments().get(0).getTrackingInfo().get(0).getUrl());

        // The order's detail lists its lines, one row each.
        BelritoBaseActivity activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        List<ApiModels.OrderLineEntry> lines = fulfilled.getLineItems().getEdges();
        OrderDetailShopifyAdapter adapter = new OrderDetailShopifyAdapter(activity, lines);
        assertEquals(lines.size(), adapter.getItemCount());
        // The row is created with a plain FrameLayout as parent and view type 0, then bound to the
        // first line.
        OrderDetailShopifyAdapter.OrderActionHandler row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(lines.get(0).getNode().getTitle(), ((TextView) row.itemView.findViewById(R.id.lineTitleText)).getText().toString());
        assertEquals(String.valueOf(lines.get(0).getNode().getQuantity()),
                ((TextView) row.itemView.findViewById(R.id.lineQuantityText)).getText().toString());
    }

    @Test
    public void ordersOfAnUnknownTokenReportFailure() throws Exception {
        Object[] result = orders("not-a-token");
        // An invalid token makes the orders handler report failure.
        assertEquals(Boolean.FALSE, result[0]);
    }

    @Test
    public void storeListRowTapChoosesThatStore() {
        BelritoBaseActivity activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        MultiStoreDto us = new MultiStoreDto().setId("us").setName("US store");
        MultiStoreDto tr = new MultiStoreDto().setId("tr").setName("TR store");
        AtomicReference<MultiStoreDto> chosen = new AtomicReference<>();
        // us starts out selected; chosen::set receives the store whose row is tapped.
        CommonMultiStoreListAdapter adapter = new CommonMultiStoreListAdapter(activity, null, "us", chosen::set);
        adapter.setItems(new ArrayList<>(Arrays.asList(us, tr)));
        CommonMultiStoreListAdapter.StoreHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binds the TR row at position 1; it is not the current selection, so its button starts
        // unchecked.
        adapter.onBindViewHolder(row, 1);
        assertFalse(((android.widget.RadioButton) row.itemView.findViewById(R.id.storeNameButton)).isChecked());
        row.itemView.findViewById(R.id.storeNameButton).performClick();
        // The tap moves the selection to tr and passes that store's DTO to the listener.
        assertEquals("tr", adapter.selection);
        assertEquals(tr, chosen.get());
    }
}
