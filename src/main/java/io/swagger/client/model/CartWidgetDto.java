/*
 * Groups the basket widget switch, its settings object and its list of sections. Gson reads each
 * from the matching JSON key, and a(), b() and c() return them unchanged.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The widgets shown under the basket.
 */
public class CartWidgetDto {
    @SerializedName("config")
    private CartWidgetConfigDto config = null;

    @SerializedName("enabled")
    private Boolean enabled = null;

    /**
     * This is null, not an empty list, when the JSON has no sections key, so callers iterating c()
     * must check for null.
     */
    @SerializedName("sections")
    private List<CartWidgetSectionDto> sections = null;

    public CartWidgetConfigDto a() {
        return config;
    }

    public Boolean b() {
        return enabled;
    }

    public List<CartWidgetSectionDto> c() {
        return sections;
    }
}
