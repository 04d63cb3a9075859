/*
 * Builds the body for submitting a product review: reviewer name and e-mail, the customer id, two
 * product identifiers, the product's title, handle and image, and the review's title, text,
 * numeric rating and attached pictures. Every field is set through a one-letter setter that stores
 * its argument and returns this, so calls chain. No getters are declared, and any field left unset
 * stays null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A new review of a product.
 */
public class CreateProductReviewRequest {
    @SerializedName("name")
    private String name = null;

    @SerializedName("email")
    private String email = null;

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up in this request.
     */
    @SerializedName("pictures")
    private List<ProductReviewPictureDto> pictures = null;

    @SerializedName("customerId")
    private String customerId = null;

    /**
     * The ids set by e() and h() are separate keys, and nothing here ties one to the other or
     * requires either.
     */
    @SerializedName("shopifyProductId")
    private String shopifyProductId = null;

    @SerializedName("productTitle")
    private String productTitle = null;

    @SerializedName("productHandle")
    private String productHandle = null;

    @SerializedName("productId")
    private String productId = null;

    @SerializedName("productImageUrl")
    private String productImageUrl = null;

    @SerializedName("text")
    private String text = null;

    /**
     * This is a boxed Integer with no range check, so any value, including null, is kept exactly
     * as k() receives it.
     */
    @SerializedName("rating")
    private Integer rating = null;

    @SerializedName("title")
    private String title = null;

    /**
     * Setter letters follow field order: a name, b email, c pictures, d customerId, e
     * shopifyProductId, f productTitle, g productHandle, h productId, i productImageUrl, j text, k
     * rating, l title.
     */
    public CreateProductReviewRequest a(String name) {
        this.name = name;
        return this;
    }

    public CreateProductReviewRequest b(String email) {
        this.email = email;
        return this;
    }

    public CreateProductReviewRequest c(List<ProductReviewPictureDto> pictures) {
        this.pictures = pictures;
        return this;
    }

    public CreateProductReviewRequest d(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public CreateProductReviewRequest e(String shopifyProductId) {
        this.shopifyProductId = shopifyProductId;
        return this;
    }

    public CreateProductReviewRequest f(String productTitle) {
        this.productTitle = productTitle;
        return this;
    }

    public CreateProductReviewRequest g(String productHandle) {
        this.productHandle = productHandle;
        return this;
    }

    public CreateProductReviewRequest h(String productId) {
        this.productId = productId;
        return this;
    }

    public CreateProductReviewRequest i(String productImageUrl) {
        this.productImageUrl = productImageUrl;
        return this;
    }

    public CreateProductReviewRequest j(String text) {
        this.text = text;
        return this;
    }

    public CreateProductReviewRequest k(Integer rating) {
        this.rating = rating;
        return this;
    }

    public CreateProductReviewRequest l(String title) {
        this.title = title;
        return this;
    }
}
