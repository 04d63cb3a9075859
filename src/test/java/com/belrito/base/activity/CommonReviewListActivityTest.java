/*
 * Runs CommonReviewListActivity against the server that BackendStub starts with its default data
 * for each test and stops in tear-down. Set-up points the application's shared ApiClient at that
 * server, stores an access token fetched by token(), and writes settings and a theme to Realm.
 * Answers arrive off the main thread, so await() alternates idling the main looper with short
 * sleeps until a condition holds, and open() uses it to wait for the first page. Tests edit the
 * server's JSON store directly, to add or remove reviews, and then assert on both the screen's
 * fields and that store. Tear-down clears the token, restores the default base path and deletes
 * the Realm rows.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.ReviewListAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import analytics.ProductMapper;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.Settings2;
import model.ThemeEntity;

/**
 * The review list of a product (job 10) against the back-end stand-in: pages of ten arrive as the
 * list scrolls, the sort panel reorders them from the first page, and a helpful vote is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonReviewListActivityTest {
    /**
     * The default data holds the reviews "Great" (r1) and "Fine" (r2) for this id; addReviews
     * attaches its extra reviews to the same id.
     */
    private static final String PRODUCT = "gid://shopify/Product/1001";
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // A fresh server with DEFAULT_DATA in each test keeps store edits, such as added or
        // removed reviews, from carrying into later tests.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
        // The token is put on the application before any screen is built.
        BelritoApplication.instance.accessToken = token(backend);
        // The theme as start-up stores it: its colours style the error dialog's buttons.
        ThemeEntity theme = ProductMapper.toTheme(new Gson().fromJson(
                "{\"primaryColor\":\"#112233\",\"secondaryColor\":\"#445566\"}", ThemeConfigDTO.class), "app-test-1");
        // The theme built by ProductMapper.toTheme is stored next to an empty Settings2 row.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(theme);
        });
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
        });
        // Clearing the token and restoring the default base path keeps later tests from reaching
        // the stopped server.
        BelritoApplication.instance.accessToken = null;
        BelritoApplication.instance.apiClient.setBasePath(ApiClient.DEFAULT_BASE_PATH);
        backend.stop();
    }

    /** The back end's token for the test shop, as start-up's /authenticate step leaves it. */
    public static String token(BackendStub backend) throws Exception {
        // The one-element array lets the anonymous callback hand the token back, because an inner
        // class can only capture effectively final locals. The latch blocks until either callback
        // fires.
        String[] token = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        ApiClient client = new ApiClient();
        client.setBasePath(backend.url());
        // The request runs asynchronously. onFailure counts down without setting the token, so a
        // failed request returns null.
        new AuthenticationEndpointsApi(client).b(new AuthenticateDto().setShop("belrito-test.myshopify.com"),
                new ApiCallback<AuthenticateResponseDto>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                        done.countDown();
                    }

                    @Override
                    public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) {
                        token[0] = result.getToken();
                        done.countDown();
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean finished) {
                    }

                    @Override
                    public void onDownloadProgress(long bytesRead, long contentLength, boolean finished) {
                    }
                });
        // The wait is capped at ten seconds; a timeout fails here instead of returning a null
        // token.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return token[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so
        // callbacks posted from background responses run, then sleeps so the network thread can
        // progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one met during the last round
        // still passes.
        assertTrue("no answer from the back end", condition.getAsBoolean());
    }

    private CommonReviewListActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonReviewListActivity.class)
                .putExtra("productId", PRODUCT);
        CommonReviewListActivity screen = Robolectric.buildActivity(CommonReviewListActivity.class, intent).setup().get();
        // loading turns false once the first page has arrived.
        await(() -> !screen.loading);
        return screen;
    }

    /** Nine more reviews of the product, so that it has twelve: two pages. */
    private void addReviews() {
        // The server answers later requests from this store, so the added reviews appear in the
        // screen's requests.
        JsonArray reviews = backend.store().getAsJsonArray("reviews");
        // Nine extra reviews plus the three defaults make twelve: ten on page one and two on page
        // two.
        for (int i = 1; i <= 9; i++) {
            JsonObject review = new JsonObject();
            review.addProperty("id", "extra" + i);
            review.addProperty("shopifyProductId", PRODUCT);
            review.addProperty("name", "Reader " + i);
            review.addProperty("title", "Review " + i);
            review.addProperty("rating", 4);
            // The day is built as "0" + i, which stays two digits only because i stops at 9.
            review.addProperty("createdDate", "2024-01-0" + i + "T09:00:00Z");
            review.addProperty("helpfulCount", 0);
            review.addProperty("unhelpfulCount", 0);
            reviews.add(review);
        }
    }

    @Test
    public void reviewsPageInAsTheListScrolls() throws Exception {
        addReviews();
        CommonReviewListActivity screen = open();
        // Page one holds ten of the twelve reviews, while totalCount reports all twelve.
        assertEquals(10, screen.reviews.size());
        assertEquals(12, screen.totalCount);
        // Newest first.
        assertEquals("Fine", screen.reviews.get(0).getTitle());

        RecyclerView list = screen.findViewById(R.id.reviewsRv);
        // Scrolling to the last loaded row, index 9, leads to page two. The wait ends once twelve
        // reviews are held and loading has stopped. Review 1 has the earliest of the added days,
        // so it comes last.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> screen.reviews.size() == 12 && !screen.loading);
        assertEquals("Review 1", screen.reviews.get(11).getTitle());
        assertEquals(2, screen.currentPage);
    }

    @Test
    public void sortPanelReordersFromTheFirstPage() throws Exception {
        CommonReviewListActivity screen = open();
        // The sort button shows the panel. Choosing LOWEST_RATING hides it and reloads from page
        // one with the three default reviews, Fine first and Great last.
        screen.findViewById(R.id.sortBtn).performClick();
        assertEquals(View.VISIBLE, screen.panelView.getVisibility());

        screen.sortListLayout.findViewWithTag("LOWEST_RATING").performClick();
        assertEquals(View.GONE, screen.panelView.getVisibility());
        await(() -> !screen.loading && screen.reviews.size() == 3);
        assertEquals("Fine", screen.reviews.get(0).getTitle());
        assertEquals("Great", screen.reviews.get(2).getTitle());
        assertEquals(1, screen.currentPage);
    }

    @Test
    public void helpfulVoteIsCountedOnceAndShown() throws Exception {
        CommonReviewListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.reviewsRv);
        // measure(0, 0) passes unspecified specs; the 480 × 1600 layout then creates holders for
        // the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The newest review, "Fine" (r2), has one helpful vote.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The tap disables both vote buttons straight away, before the server answers.
        row.findViewById(R.id.helpfulBtn).performClick();
        assertFalse(row.findViewById(R.id.helpfulBtn).isEnabled());
        assertFalse(row.findViewById(R.id.unhelpfulBtn).isEnabled());

        // The wait covers both the server's stored count, which goes from 1 to 2, and the screen's
        // review at position 0.
        JsonObject stored = backend.store().getAsJsonArray("reviews").get(1).getAsJsonObject();
        await(() -> stored.get("helpfulCount").getAsLong() == 2 && screen.reviews.get(0).k() == 2);
        assertEquals(2, stored.get("unhelpfulCount").getAsLong());
        // A new layout rebinds the row, which then shows the count 2 and keeps the helpful button
        // disabled.
        list.layout(0, 0, 480, 1600);
        View redrawn = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2", ((TextView) redrawn.findViewById(R.id.helpfulCountTv)).getText().toString());
        assertFalse(redrawn.findViewById(R.id.helpfulBtn).isEnabled());
    }

    @Test
    public void aRefusedVoteWarnsAndCountsNothing() throws Exception {
        CommonReviewListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.reviewsRv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // "Great" (r1), second newest, is gone from the back end: its vote is refused.
        JsonArray stored = backend.store().getAsJsonArray("reviews");
        // Removing index 0 deletes r1 from the server while the screen still lists it at position
        // 1.
        stored.remove(0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unhelpfulBtn).performClick();

        // A refused vote shows an error dialog, and r1 is not added to votedReviewIds, so the
        // review is not marked as voted.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ReviewListAdapter.votedReviewIds.contains("r1"));
        assertEquals(0L, (long) screen.reviews.get(1).j());
    }
}
