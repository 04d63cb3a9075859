/*
 * Checks PageFetcher against a local Storefront server. setUp points GraphClient at the server
 * through a system property, sets the shop domain and saves a ShopEntity holding the storefront
 * token through SessionManager, so that requests carry that domain and token. The test fetches two
 * page ids, waits on a latch for the callback, then reads the stored pages back through
 * SessionManager.findPage, once by handle and once by global id. tearDown clears the property and
 * stops the server.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.SessionManager;
import app.shopify.GraphClient;
import model.PageItem;
import model.ShopEntity;
import storefront.StorefrontStub;

/** The info-tab pages of a product come from the Storefront and are found afterwards by id or handle. */
@RunWith(RobolectricTestRunner.class)
public class PageFetcherTest {
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        // Set before anything calls GraphClient, so requests go to the local server's GraphQL
        // path.
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        ShopEntity shop = new ShopEntity();
        com.belrito.BelritoApplication.instance.shopDomain = "belrito-test.myshopify.com";
        shop.setStorefrontAccessToken("belrito-storefront-token");
        SessionManager.save(shop);
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not keep sending requests to a server that is stopped.
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    @Test
    public void fetchedPagesAreStored() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the lambda record the outcome it is called with.
        boolean[] success = new boolean[1];
        PageFetcher.fetchPages(Arrays.asList("gid://shopify/Page/4001", "gid://shopify/Page/4002"), (ok, payload) -> {
            success[0] = ok;
            done.countDown();
        });
        // await returns false if the callback has not run within 20 seconds, which fails the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(success[0]);
        // Found by its handle, about, not by its id.
        PageItem about = SessionManager.findPage("about");
        assertNotNull(about);
        assertEquals("About us", about.getTitle());
        assertEquals("<p>We make simple clothes.</p>", about.getDescription());
        // The same lookup also accepts a global id, here the second fetched page.
        assertEquals("contact", SessionManager.findPage("gid://shopify/Page/4002").getHandle());
    }
}
