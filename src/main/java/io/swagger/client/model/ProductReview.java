/*
 * Holds one review as Gson reads it from JSON, each field bound to the key named in its
 * SerializedName annotation. Every field starts null, so a key missing from the payload leaves its
 * getter returning null; setters return this so calls can be chained.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product review, with its helpful/unhelpful vote counts.
 */
public class ProductReview {
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("text")
    private String text = null;

    /**
     * Boxed Integer: a review without a rating yields null, and unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("rating")
    private Integer rating = null;

    /**
     * Kept as the raw string from the payload; nothing here parses it into a date.
     */
    @SerializedName("createdDate")
    private String createdDate = null;

    /**
     * Long counters: j and l read and write the unhelpful count, and k and m do the same for the
     * helpful count.
     */
    @SerializedName("unhelpfulCount")
    private Long unhelpfulCount = null;

    @SerializedName("helpfulCount")
    private Long helpfulCount = null;

    /**
     * The list reference is stored and returned as is, so a caller editing the list from
     * getPictures changes this review's pictures.
     */
    @SerializedName("pictures")
    private List<ProductReviewPictureDto> pictures = null;

    public String d() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ProductReview setName(String name) {
        this.name = name;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductReview setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public ProductReview setText(String text) {
        this.text = text;
        return this;
    }

    public Integer getRating() {
        return rating;
    }

    public ProductReview setRating(Integer rating) {
        this.rating = rating;
        return this;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public ProductReview setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public Long j() {
        return unhelpfulCount;
    }

    public ProductReview l(Long unhelpfulCount) {
        this.unhelpfulCount = unhelpfulCount;
        return this;
    }

    public Long k() {
        return helpfulCount;
    }

    public ProductReview m(Long helpfulCount) {
        this.helpfulCount = helpfulCount;
        return this;
    }

    public List<ProductReviewPictureDto> getPictures() {
        return pictures;
    }

    public ProductReview setPictures(List<ProductReviewPictureDto> pictures) {
        this.pictures = pictures;
        return this;
    }
}
