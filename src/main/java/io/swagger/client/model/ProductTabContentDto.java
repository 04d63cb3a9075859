/*
 * Describes where a tab's content comes from, as three plain strings bound by Gson, with chainable
 * setters. Nothing here checks which of them is set, or keeps pageId and the namespace/key pair
 * from both being present.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a tab shows: a page id, or the product metafield (namespace, key) naming the page.
 */
public class ProductTabContentDto {
    @SerializedName("pageId")
    private String pageId = null;

    /**
     * namespace and key are read as a pair, but each is a separate nullable string, so either may
     * arrive without the other.
     */
    @SerializedName("namespace")
    private String namespace = null;

    @SerializedName("key")
    private String key = null;

    public String getPageId() {
        return pageId;
    }

    public ProductTabContentDto setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public ProductTabContentDto setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ProductTabContentDto setKey(String key) {
        this.key = key;
        return this;
    }
}
