/*
 * Wraps the ordered list of tabs that Gson reads from the tabs key; the list is null when that key
 * is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The information tabs of the product page.
 */
public class ProductTabsConfigDto {
    @SerializedName("tabs")
    private List<ProductTabDto> tabs = null;

    public List<ProductTabDto> getTabs() {
        return tabs;
    }

    /**
     * Stores the given list reference without copying.
     */
    public ProductTabsConfigDto setTabs(List<ProductTabDto> tabs) {
        this.tabs = tabs;
        return this;
    }
}
