/*
 * Checks ShopifyApi.fetchProductsInBatches against a StorefrontStub server: products read by id
 * must be stored so SessionManager finds them, and completion must be reported once. fetch
 * collects every report in a list and returns after the first, so a second report would show as an
 * extra entry.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.SessionManager;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * ShopifyApi against the Storefront stand-in: the products-by-ids preload (showcase and start-up)
 * stores the products it reads and reports once, in one request or in batches of at most 50 ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopifyApiTest {
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    private List<Boolean> fetch(ArrayList<String> ids) throws InterruptedException {
        List<Boolean> reports = new ArrayList<>();
        ShopifyApi.fetchProductsInBatches(ids, reports::add);
        StorefrontRun.await(() -> !reports.isEmpty());
        return reports;
    }

    @Test
    public void storesTheProductsReadByIds() throws Exception {
        assertEquals(Arrays.asList(true), fetch(new ArrayList<>(Arrays.asList("gid://shopify/Product/1001", "gid://shopify/Product/1002"))));
        assertEquals("Linen shirt", SessionManager.findProduct("gid://shopify/Product/1001").getTitle());
        assertNotNull(SessionManager.findProduct("gid://shopify/Product/1002"));
    }

    @Test
    public void moreThanFiftyIdsGoInBatchesAndReportOnce() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Sixty ids cycle through eight products, 1001 to 1008 (i % 8), so the 50-id limit
            // forces two batches while the product set stays small.
            ids.add("gid://shopify/Product/" + (1001 + i % 8));
        }
        List<Boolean> reports = fetch(ids);
        // Sleeping and idling after the first report gives another batch time to report too; the
        // list holding a single true shows the callback ran once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), reports);
        assertTrue(SessionManager.findProduct("gid://shopify/Product/1008") != null);
    }
}
