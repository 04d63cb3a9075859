/*
 * Gson fills the single flag from the showRecommendations key, and a() returns it, or null when
 * the key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of the basket widgets.
 */
public class CartWidgetConfigDto {
    @SerializedName("showRecommendations")
    private Boolean showRecommendations = null;

    public Boolean a() {
        return showRecommendations;
    }
}
