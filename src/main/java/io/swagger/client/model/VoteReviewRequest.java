/*
 * Holds the body of a review vote, which Gson maps to and from the JSON keys reviewId and helpful;
 * each setter returns the object so that calls can be chained.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A helpful (true) or unhelpful (false) vote on a review.
 */
public class VoteReviewRequest {
    @SerializedName("reviewId")
    private String reviewId = null;

    /**
     * Boxed, so it has three states: true, false, or null when unset, which Gson's default
     * settings leave out of the JSON.
     */
    @SerializedName("helpful")
    private Boolean helpful = null;

    public String getReviewId() {
        return reviewId;
    }

    public VoteReviewRequest setReviewId(String reviewId) {
        this.reviewId = reviewId;
        return this;
    }

    public Boolean getHelpful() {
        return helpful;
    }

    public VoteReviewRequest setHelpful(Boolean helpful) {
        this.helpful = helpful;
        return this;
    }
}
