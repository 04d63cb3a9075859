/*
 * Carries one category's collection id, display name and image address, either read from JSON by
 * Gson or built in code through the setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A configured category: the Shopify collection and its display name.
 */
public class CategoryDto {
    @SerializedName("collectionId")
    private String collectionId = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    public String getCollectionId() {
        return collectionId;
    }

    /**
     * Each setter stores its argument and returns this, so a category can be built in one
     * expression, e.g. new CategoryDto().setCollectionId(id).setName(name).setImageUrl(url).
     */
    public CategoryDto setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public String getName() {
        return name;
    }

    public CategoryDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CategoryDto setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}
