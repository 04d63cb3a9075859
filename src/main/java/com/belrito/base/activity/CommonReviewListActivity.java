package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.callbacks.ReviewListClickListener;
import app.callbacks.ReviewPageCallback;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ProductReview;
import model.SortOption;

/**
 * The reviews of a product (extra "productId"), newest first, ten a page: more pages load as the
 * list scrolls to its end. The sort panel reorders them (newest, oldest, best, worst, most
 * helpful) and starts again from the first page; "write a review" opens the review form.
 */
public class CommonReviewListActivity extends BelritoBaseActivity {
    public static final int PAGE_SIZE = 10;

    public String productId;
    public final List<ProductReview> reviews = new ArrayList<>();
    public ReviewListAdapter adapter;
    /** The next page to ask for. */
    public int currentPage;
    /** How many reviews the product has; -1 until the first page arrived. */
    public long totalCount = -1;
    /** How many reviews are shown. */
    public long offset;
    public String sortKey = "NEWEST";
    public boolean loading;
    public View loadingView;
    public View overlayView;
    public View panelView;
    public LinearLayout sortListLayout;
    public BelritoTextView emptyTv;
    public long animationDuration = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        productId = getIntent().getStringExtra("productId");
        loadingView = findViewById(R.id.loadingView);
        overlayView = findViewById(R.id.sortOverlay);
        panelView = findViewById(R.id.sortPanel);
        sortListLayout = findViewById(R.id.sortListLy);
        emptyTv = findViewById(R.id.emptyTv);
        RecyclerView recyclerView = findViewById(R.id.reviewsRv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReviewListAdapter(this, productId, reviews);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!loading && offset < totalCount && layoutManager.findLastVisibleItemPosition() >= reviews.size() - 2) {
                    loadReviews(currentPage, 0);
                }
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.sortBtn).setOnClickListener(new ReviewListClickListener(this));
        overlayView.setOnClickListener(v -> hideSortPanel());
        findViewById(R.id.writeReviewBtn).setOnClickListener(v -> startActivity(
                new Intent(this, CommonCreateReviewListActivity.class).putExtra("productId", productId)));
        buildSortList();
        loadReviews(0, 0);
    }

    /** One row per sort key the back end offers (as start-up stored them), else the five known ones. */
    private void buildSortList() {
        List<String> keys = new ArrayList<>();
        if (BelritoApplication.instance.reviewSortOptions != null) {
            for (SortOption option : BelritoApplication.instance.reviewSortOptions) {
                keys.add(option.key);
            }
        }
        if (keys.isEmpty()) {
            keys.addAll(Arrays.asList("NEWEST", "OLDEST", "HIGHEST_RATING", "LOWEST_RATING", "MOST_HELPFUL"));
        }
        for (String key : keys) {
            BelritoTextView row = (BelritoTextView) LayoutInflater.from(this).inflate(R.layout.item_review_sort, sortListLayout, false);
            row.setText(sortTitle(key));
            row.setTag(key);
            row.setOnClickListener(v -> sortBy(key));
            sortListLayout.addView(row);
        }
    }

    private String sortTitle(String key) {
        switch (key) {
            case "OLDEST": return getString(R.string.review_sort_oldest);
            case "HIGHEST_RATING": return getString(R.string.review_sort_highest_rating);
            case "LOWEST_RATING": return getString(R.string.review_sort_lowest_rating);
            case "MOST_HELPFUL": return getString(R.string.review_sort_most_helpful);
            default: return getString(R.string.review_sort_newest);
        }
    }

    /** Orders the reviews by {@code key}, from the first page again. */
    public void sortBy(String key) {
        sortKey = key;
        reviews.clear();
        adapter.notifyDataSetChanged();
        currentPage = 0;
        offset = 0;
        totalCount = -1;
        hideSortPanel();
        loadReviews(0, 0);
    }

    private void hideSortPanel() {
        overlayView.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);
    }

    /**
     * Asks for page {@code page} of the reviews; {@code loaded} counts the reviews this screen
     * already took in for the page being filled.
     */
    public void loadReviews(int page, int loaded) {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        try {
            BelritoApplication application = BelritoApplication.instance;
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(application.apiClient);
            application.apiClient.setAccessToken(application.accessToken);
            String requestId = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
            api.getReviewsPaginatedAsync(productId, page, PAGE_SIZE, sortKey,
                    new app.shopify2.ReviewPageCallback(productId, page, null, requestId, new ReviewPageCallback(this, loaded)));
        } catch (Exception e) {
            onReviewsLoaded(null);
        }
    }

    /** Shows a page of reviews that arrived (null: the request failed). */
    public void onReviewsLoaded(List<ProductReview> page) {
        loading = false;
        loadingView.setVisibility(View.GONE);
        if (page != null) {
            reviews.addAll(page);
            offset = reviews.size();
            adapter.notifyDataSetChanged();
        }
        emptyTv.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
