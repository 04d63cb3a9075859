/*
 * Wraps one string of rendered HTML under the data key. getData() reads it and the chainable
 * setData() replaces it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product's rich-text description rendered as HTML.
 */
public class PdpRichTextResponseDto {
    @SerializedName("data")
    private String data = null;

    public String getData() {
        return data;
    }

    public PdpRichTextResponseDto setData(String data) {
        this.data = data;
        return this;
    }
}
