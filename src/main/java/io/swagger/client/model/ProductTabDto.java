/*
 * Binds one tab's JSON object: type and title as strings, and content as a nested
 * ProductTabContentDto that Gson builds from the content key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product-page tab: its type (DESCRIPTION, PAGEID, PAGEREF_METAFIELD, ...), title and content.
 */
public class ProductTabDto {
    /**
     * Stored as a plain String, so any value the server sends is kept verbatim and callers must
     * compare it themselves.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("title")
    private String title = null;

    /**
     * Null when the key is absent, so callers check it before reading its fields.
     */
    @SerializedName("content")
    private ProductTabContentDto content = null;

    public String getType() {
        return type;
    }

    public ProductTabDto setType(String type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductTabDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProductTabContentDto getContent() {
        return content;
    }

    public ProductTabDto setContent(ProductTabContentDto content) {
        this.content = content;
        return this;
    }
}
