/*
 * Carries a product's rating summary as two nullable numbers that Gson fills from the
 * averageRating and reviewCount keys, with chainable setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The average rating and review count of a product.
 */
public class ProductReviewSummaryDto {
    /**
     * Boxed Double, so a missing average reads as null rather than 0.0, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("averageRating")
    private Double averageRating = null;

    @SerializedName("reviewCount")
    private Long reviewCount = null;

    public Double getAverageRating() {
        return averageRating;
    }

    public ProductReviewSummaryDto setAverageRating(Double averageRating) {
        this.averageRating = averageRating;
        return this;
    }

    public Long getReviewCount() {
        return reviewCount;
    }

    public ProductReviewSummaryDto setReviewCount(Long reviewCount) {
        this.reviewCount = reviewCount;
        return this;
    }
}
