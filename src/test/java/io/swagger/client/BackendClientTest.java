/*
 * Runs the generated API client against a BackendStub serving DEFAULT_DATA, with the client
 * pointed at it by a system property. setUp starts the back end and sets the property before
 * ApiClient is built, and tearDown clears it so it does not reach other tests. Every call is
 * asynchronous and reports to a Result, which the test blocks on. Calls that need a token must
 * come after authenticate, which stores the returned token on the shared client.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import backend.BackendStub;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.CreateProductReviewRequest;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.ProductReviewResponseWrapper;
import io.swagger.client.model.ProductReviewSummaryDto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The back-end client against the stand-in back end, the way the start-up and review jobs call it. */
public class BackendClientTest {
    private BackendStub backend;
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        client = new ApiClient();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /** Waits for one asynchronous call and keeps what it reported. */
    static final class Result<T> implements ApiCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        ApiException error;
        int status;
        /**
         * Lets a test check that the callback did not run on the thread that made the call.
         */
        Thread thread;

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
            error = e;
            status = statusCode;
            thread = Thread.currentThread();
            // Released only after the fields are written; CountDownLatch makes those writes
            // visible to the thread returning from await.
            done.countDown();
        }

        @Override
        public void onSuccess(T result, int statusCode, Map<String, List<String>> headers) {
            value = result;
            status = statusCode;
            thread = Thread.currentThread();
            done.countDown();
        }

        /**
         * Progress is not needed by these tests, so both progress callbacks ignore it.
         */
        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean finished) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean finished) {
        }

        Result<T> await() throws InterruptedException {
            // Fails with "no answer" after 10 seconds, so a call that never reports cannot hang
            // the test.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Authenticates as the test shop on the live environment for Android and sets the returned
     * token on the client for the calls that follow.
     */
    private void authenticate() throws Exception {
        Result<AuthenticateResponseDto> auth = new Result<>();
        new AuthenticationEndpointsApi(client).b(new AuthenticateDto().setShop("belrito-test.myshopify.com")
                .setEnvironment(AuthenticateDto.EnvironmentEnum.LIVE).setPlatform("ANDROID"), auth);
        assertNotNull(auth.await().value.getToken());
        client.setAccessToken(auth.value.getToken());
    }

    @Test
    public void startUpAuthenticatesAndReadsInitialDataOffTheCallingThread() throws Exception {
        authenticate();
        Result<InitialDataConfigDto> config = new Result<>();
        client.defaultHeaderMap.put("x-shopney-request-id", "r-1");
        new ApplicationConfigEndpointsApi(client).d("en", config);
        InitialDataConfigDto data = config.await().value;
        // The answer arrived on another thread, not the test thread.
        assertNotSame(Thread.currentThread(), config.thread);
        assertEquals("app-test-1", data.a().e());
        assertTrue(data.a().s().c().contains("0.1.0"));
        assertEquals("LEFT_MENU", data.g().t().getValue());
        assertEquals(MenuDtoV2.TypeEnum.SHOWCASE, data.d().get(0).A());
        assertEquals(null, data.d().get(data.d().size() - 1).A());
        assertEquals("APPLE_BUSINESS", data.e().b().b());
        assertEquals("1", data.a().E().get(0).d().getValue());
    }

    @Test
    public void callsWithoutTokenFailWithTheStatus() throws Exception {
        // Without authenticate the client sends no token, so the call fails with 401, both as the
        // status and as the exception's code.
        Result<InitialDataConfigDto> config = new Result<>();
        new ApplicationConfigEndpointsApi(client).d("en", config);
        assertEquals(401, config.await().status);
        assertEquals(401, config.error.getCode());

        Result<AuthenticateResponseDto> auth = new Result<>();
        // An authentication request for a different shop, sent without environment or platform, is
        // answered with 400.
        new AuthenticationEndpointsApi(client).b(new AuthenticateDto().setShop("other.myshopify.com"), auth);
        assertEquals(400, auth.await().status);
    }

    @Test
    public void aPostedReviewCountsInSummaryAndFirstPage() throws Exception {
        authenticate();
        IntegrationEndpointsApi api = new IntegrationEndpointsApi(client);
        Result<Void> created = new Result<>();
        api.a(new CreateProductReviewRequest().e("gid://shopify/Product/1001").g("linen-shirt").k(1)
                .a("Dee").l("Too small").j("Runs small"), created);
        assertEquals(200, created.await().status);

        Result<ProductReviewSummaryDto> summary = new Result<>();
        api.getReviewSummaryAsync("linen-shirt", summary);
        // After the post the product counts four reviews; an average of 3.25 over four means their
        // ratings sum to 13.
        assertEquals(4L, (long) summary.await().value.getReviewCount());
        assertEquals(3.25, summary.value.getAverageRating(), 1e-9);

        Result<ProductReviewResponseWrapper> page = new Result<>();
        // Page 0 of size 2 in LOWEST_RATING order: the total still counts all four reviews while
        // the page holds two, with the newly posted one first.
        api.getReviewsPaginatedAsync("gid://shopify/Product/1001", 0, 2, "LOWEST_RATING", page);
        assertEquals(4L, (long) page.await().value.getTotal());
        assertEquals("Too small", page.value.getReviews().get(0).getTitle());
        assertEquals(2, page.value.getReviews().size());

        Result<Void> bad = new Result<>();
        // This request is answered with 400.
        api.a(new CreateProductReviewRequest().g("linen-shirt").k(9), bad);
        assertEquals(400, bad.await().status);
    }
}
