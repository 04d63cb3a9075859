/*
 * Lists ProductReview items and sends helpful or not-helpful votes through
 * IntegrationEndpointsApi, reporting a finished or failed vote through ReviewResultCallback. Each
 * ReviewHolder passes itself, carrying the adapter and its bound position, to the listeners of its
 * two buttons. The static votedReviewIds set is shared by every adapter instance. onBindViewHolder
 * reads that set to disable both buttons of a review already voted on.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.callbacks.OptionClickListener;
import app.listener.MultiActionClickListener;
import app.listener.ReviewResultCallback;
import app.shopify2.ProductReviewVoteCallback;
import app.shopify2.ResultCallback2;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ProductReview;
import io.swagger.client.model.VoteReviewRequest;

/**
 * The reviews of a product: author, date, stars, title, text and the helpful / not helpful
 * votes. A review can be voted on once per run (its id goes into {@link #votedReviewIds}).
 */
public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewHolder> {
    /** The reviews voted on in this run; their vote buttons stay disabled. */
    public static final Set<String> votedReviewIds = new HashSet<>();

    public final Context context;
    public final String productId;
    /** The product id, as the "not helpful" vote names it. */
    public final String host;
    public final List<ProductReview> reviews;

    public ReviewListAdapter(Context context, String productId, List<ProductReview> reviews) {
        this.context = context;
        this.productId = productId;
        this.host = productId;
        this.reviews = reviews;
    }

    /**
     * Sends a helpful ({@code helpful} true) or not-helpful vote for {@code review} of
     * {@code productId}; on success the shown count goes up.
     */
    public static void voteReview(ReviewListAdapter adapter, String productId, ProductReview review, boolean helpful) {
        // The request carries the value of review.d(), the same value that is looked up in
        // votedReviewIds when a row is bound.
        VoteReviewRequest request = new VoteReviewRequest().setReviewId(review.d()).setHelpful(helpful);
        try {
            BelritoApplication application = BelritoApplication.instance;
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(application.apiClient);
            // The token is set on the shared application client on every vote, so each request
            // uses the current accessToken.
            application.apiClient.setAccessToken(application.accessToken);
            String requestId = UUID.randomUUID().toString();
            // Each vote puts a new random request id into the client's default headers, where it
            // stays for later calls until the next vote replaces it.
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
            ResultCallback2 result = new ReviewResultCallback(adapter, review, helpful);
            // The call is asynchronous; ProductReviewVoteCallback receives the request, the
            // product id and a method reference to the ReviewResultCallback's onResult.
            api.voteUpAsync(request, new ProductReviewVoteCallback(request, productId, result::onResult));
        } catch (Exception e) {
            ResultCallback2 failed = new ReviewResultCallback(adapter, review, helpful);
            failed.onResult(false);
        }
    }

    /** The "not helpful" button's name for {@link #voteReview}. */
    public static void sendVote(ReviewListAdapter adapter, String productId, ProductReview review, boolean helpful) {
        voteReview(adapter, productId, review, helpful);
    }

    @NonNull
    @Override
    public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {
        ProductReview review = reviews.get(position);
        // Both position fields get the same value, so a listener reading either one sees the
        // position this holder was last bound to.
        holder.reviewPosition = position;
        holder.position = position;
        holder.nameTv.setText(review.getName());
        // A string of 10 or more characters is cut to its first 10, e.g. a 24-character timestamp
        // keeps only its first 10; null or shorter strings are set unchanged.
        holder.dateTv.setText(review.getCreatedDate() != null && review.getCreatedDate().length() >= 10
                ? review.getCreatedDate().substring(0, 10) : review.getCreatedDate());
        // A null rating shows as zero stars.
        holder.ratingBar.setRating(review.getRating() != null ? review.getRating() : 0);
        holder.titleTv.setText(review.getTitle());
        holder.textTv.setText(review.getText());
        // Null counts show as 0, for both the helpful and the unhelpful count.
        holder.helpfulCountTv.setText(String.valueOf(review.k() != null ? review.k() : 0));
        holder.unhelpfulCountTv.setText(String.valueOf(review.j() != null ? review.j() : 0));
        // The check is redone on every bind, so recycled rows pick up votes made since; disabled
        // buttons are drawn at half opacity.
        boolean canVote = !votedReviewIds.contains(review.d());
        for (View button : new View[]{holder.helpfulButton, holder.unhelpfulButton}) {
            button.setEnabled(canVote);
            button.setAlpha(canVote ? 1f : 0.5f);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /** One review row; the vote buttons carry both of the names their listeners use. */
    public static class ReviewHolder extends RecyclerView.ViewHolder {
        public final ReviewListAdapter adapter;
        public int reviewPosition;
        public int position;
        public final View helpfulButton;
        public final View unhelpfulButton;
        public final View positiveButton;
        public final View negativeButton;
        final BelritoTextView nameTv;
        final BelritoTextView dateTv;
        final BelritoTextView titleTv;
        final BelritoTextView textTv;
        final BelritoTextView helpfulCountTv;
        final BelritoTextView unhelpfulCountTv;
        final RatingBar ratingBar;

        public ReviewHolder(ReviewListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            nameTv = itemView.findViewById(R.id.reviewNameTv);
            dateTv = itemView.findViewById(R.id.reviewDateTv);
            titleTv = itemView.findViewById(R.id.reviewTitleTv);
            textTv = itemView.findViewById(R.id.reviewTextTv);
            ratingBar = itemView.findViewById(R.id.reviewRating);
            helpfulCountTv = itemView.findViewById(R.id.helpfulCountTv);
            unhelpfulCountTv = itemView.findViewById(R.id.unhelpfulCountTv);
            helpfulButton = itemView.findViewById(R.id.helpfulBtn);
            unhelpfulButton = itemView.findViewById(R.id.unhelpfulBtn);
            positiveButton = helpfulButton;
            negativeButton = unhelpfulButton;
            // The two buttons use different listener classes with kinds 0 and 2, each given this
            // holder.
            helpfulButton.setOnClickListener(new MultiActionClickListener(this, 0));
            unhelpfulButton.setOnClickListener(new OptionClickListener(this, 2));
        }
    }
}
