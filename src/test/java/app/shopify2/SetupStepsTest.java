package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.ShopifyResponse;
import backend.BackendStub;
import com.belrito.BelritoApplication;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import model.Customer;
import model.ShopEntity;
import model.SortOption;
import analytics.SessionManager;
import storefront.StorefrontStub;
import support.QueryArgument;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The set-up steps behind start-up's gates that run through files already in the build, each
 * called on its own from the state set-up leaves (shop in Realm, back-end token on the
 * application), against the Storefront and back-end stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {
    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        app = BelritoApplication.instance;
        ShopEntity shop = new ShopEntity();
        shop.setDomain("belrito-test.myshopify.com");
        shop.setStorefrontAccessToken("belrito-storefront-token");
        SessionManager.saveShop(shop, Realm.getDefaultInstance());
    }

    @After
    public void tearDown() {
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs the stand-in's customer in, as the login screen did before this start. */
    private String login() throws InterruptedException {
        ApiModels.GraphQlMutation login = ApiModels.mutation(m -> m.builder
                .append("customerAccessTokenCreate(input:{email:\"jane@belrito.test\",password:\"secret123\"})")
                .append("{customerAccessToken{accessToken,expiresAt}}"));
        AtomicReference<ShopifyResponse> answer = new AtomicReference<>();
        app.graphClient().mutateGraph(login).enqueue(r -> { answer.set(r); return null; });
        await(() -> answer.get() != null);
        ApiModels.MutationData data = (ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) answer.get()).response.data;
        return data.getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
    }

    /** Sends the start-up token renewal and hands its answer to AccessTokenRenewRunnable on the main thread. */
    private Boolean renew(String token) throws InterruptedException {
        ApiModels.GraphQlMutation renew = ApiModels.mutation(new CustomerAssociateQuery(token, 0));
        AtomicReference<Boolean> outcome = new AtomicReference<>();
        app.graphClient().mutateGraph(renew).enqueue(new Handler(Looper.getMainLooper()),
                r -> { new AccessTokenRenewRunnable(r, (success, payload) -> outcome.set(success), renew).run(); return null; });
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void customerTokenIsRenewedAndCustomerRefreshed() throws Exception {
        String token = login();
        SessionManager.saveToken(Realm.getDefaultInstance(), token, new Date(System.currentTimeMillis() + 3_600_000L));

        assertTrue(renew(token));
        Customer stored = SessionManager.getCustomer(Realm.getDefaultInstance());
        assertEquals(token, stored.getAccessToken());
        assertTrue(stored.getTokenExpiry().getTime() > System.currentTimeMillis() + 29 * 86_400_000L);

        ApiModels.QueryBuilder query = ApiModels.query(new QueryArgument(stored.getAccessToken()));
        app.graphClient().queryGraph(query).enqueue(new CustomerInfoUpdater(query, 1));
        await(() -> app.preferences.contains("email"));
        assertEquals("gid://shopify/Customer/5001", app.preferences.getString("customerId", null));
        assertEquals("jane@belrito.test", app.preferences.getString("email", null));
        assertEquals("Doe", app.preferences.getString("lastName", null));
        assertEquals("+15550000001", app.preferences.getString("phone", null));
    }

    @Test
    public void renewalThatCannotReachTheShopFailsAndKeepsTheToken() throws Exception {
        SessionManager.saveToken(Realm.getDefaultInstance(), "old-token", new Date(System.currentTimeMillis() + 3_600_000L));
        storefront.stop();
        assertFalse(renew("old-token"));
        assertEquals("old-token", SessionManager.getCustomer(Realm.getDefaultInstance()).getAccessToken());
    }

    @Test
    public void renewalOfAnUnknownTokenFailsAndKeepsTheStoredOne() throws Exception {
        SessionManager.saveToken(Realm.getDefaultInstance(), "unknown-token", new Date(System.currentTimeMillis() + 3_600_000L));
        assertFalse(renew("unknown-token"));
        Customer stored = SessionManager.getCustomer(Realm.getDefaultInstance());
        assertEquals("unknown-token", stored.getAccessToken());
        assertTrue(stored.getTokenExpiry().getTime() < System.currentTimeMillis() + 2 * 3_600_000L);
    }

    @Test
    public void refreshWithADeadTokenLeavesTheUserInfoAlone() throws Exception {
        ApiModels.QueryBuilder query = ApiModels.query(new QueryArgument("expired-token"));
        AtomicReference<ShopifyResponse> answer = new AtomicReference<>();
        app.graphClient().queryGraph(query).enqueue(r -> { answer.set(r); return new CustomerInfoUpdater(query, 1).invoke(r); });
        await(() -> answer.get() != null);
        assertNull(((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) answer.get()).response.data).getCustomer());
        assertFalse(app.preferences.contains("email"));
    }

    /** Waits for the review sort callback's answer. */
    private static final class Outcome implements ResultCallback2 {
        volatile Object[] payload;
        volatile boolean success;

        @Override
        public void onResult(boolean success, Object... payload) {
            this.success = success;
            this.payload = payload;
        }
    }

    @Test
    public void reviewSortOptionsLoadFromTheBackEnd() throws Exception {
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        try {
            System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
            ApiClient client = new ApiClient();
            Outcome auth = new Outcome();
            new AuthenticationEndpointsApi(client).b(new AuthenticateDto().setShop("belrito-test.myshopify.com")
                    .setEnvironment(AuthenticateDto.EnvironmentEnum.LIVE).setPlatform("ANDROID"),
                    new io.swagger.client.ApiCallback<io.swagger.client.model.AuthenticateResponseDto>() {
                        public void onFailure(ApiException e, int s, java.util.Map<String, List<String>> h) { auth.onResult(false); }
                        public void onSuccess(io.swagger.client.model.AuthenticateResponseDto r, int s, java.util.Map<String, List<String>> h) { auth.onResult(true, r.getToken()); }
                        public void onUploadProgress(long a, long b, boolean c) { }
                        public void onDownloadProgress(long a, long b, boolean c) { }
                    });
            await(() -> auth.payload != null);

            Outcome unauthorised = new Outcome();
            new IntegrationEndpointsApi(client).f(new ProductReviewSortCallback("r-1", unauthorised));
            await(() -> unauthorised.payload != null);
            assertFalse(unauthorised.success);
            assertEquals(401, unauthorised.payload[1]);
            assertTrue(unauthorised.payload[0] instanceof ApiException);

            client.setAccessToken((String) auth.payload[0]);
            Outcome sorts = new Outcome();
            new IntegrationEndpointsApi(client).f(new ProductReviewSortCallback("r-2", sorts));
            await(() -> sorts.payload != null);
            assertTrue(sorts.success);
            List<String> keys = new ArrayList<>();
            for (Object option : (List<?>) sorts.payload[0]) {
                keys.add(((SortOption) option).key);
            }
            assertEquals(List.of("NEWEST", "OLDEST", "HIGHEST_RATING", "LOWEST_RATING", "MOST_HELPFUL"), keys);
        } finally {
            System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
            backend.stop();
        }
    }
}
