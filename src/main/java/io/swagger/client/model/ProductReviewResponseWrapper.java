/*
 * Pairs a list of reviews with an overall count. Gson reads both from their annotated keys, and
 * each stays null when its key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a product's reviews and their total.
 */
public class ProductReviewResponseWrapper {
    /**
     * Counted separately from reviews: nothing here ties this value to reviews.size().
     */
    @SerializedName("total")
    private Long total = null;

    @SerializedName("reviews")
    private List<ProductReview> reviews = null;

    public Long getTotal() {
        return total;
    }

    public ProductReviewResponseWrapper setTotal(Long total) {
        this.total = total;
        return this;
    }

    public List<ProductReview> getReviews() {
        return reviews;
    }

    public ProductReviewResponseWrapper setReviews(List<ProductReview> reviews) {
        this.reviews = reviews;
        return this;
    }
}
