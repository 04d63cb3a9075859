package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home-screen showcase (slider, banner, carousel, grid, ...) and its entries.
 */
public class ShowcaseItemDto {
    @SerializedName("id")
    private String id = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("displayMode")
    private String displayMode = null;

    @SerializedName("imageRatio")
    private String imageRatio = null;

    @SerializedName("actionUrl")
    private String actionUrl = null;

    @SerializedName("productId")
    private String productId = null;

    @SerializedName("collectionId")
    private String collectionId = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    @SerializedName("position")
    private Integer position = null;

    @SerializedName("items")
    private List<ShowcaseItemDto> items = null;

    public String getId() {
        return id;
    }

    public ShowcaseItemDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ShowcaseItemDto setType(String type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShowcaseItemDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public ShowcaseItemDto setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public String getImageRatio() {
        return imageRatio;
    }

    public ShowcaseItemDto setImageRatio(String imageRatio) {
        this.imageRatio = imageRatio;
        return this;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public ShowcaseItemDto setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public ShowcaseItemDto setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public ShowcaseItemDto setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShowcaseItemDto setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Integer getPosition() {
        return position;
    }

    public ShowcaseItemDto setPosition(Integer position) {
        this.position = position;
        return this;
    }

    public List<ShowcaseItemDto> getItems() {
        return items;
    }

    public ShowcaseItemDto setItems(List<ShowcaseItemDto> items) {
        this.items = items;
        return this;
    }
}
