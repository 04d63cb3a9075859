/*
 * Describes one section under the basket by its type string, title and numeric position, filled by
 * Gson and exposed through getters only.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One basket widget section.
 */
public class CartWidgetSectionDto {
    @SerializedName("type")
    private String type = null;

    /**
     * This is a boxed Integer, so a missing position reads as null rather than zero.
     */
    @SerializedName("position")
    private Integer position = null;

    @SerializedName("title")
    private String title = null;

    public String a() {
        return type;
    }

    public Integer b() {
        return position;
    }

    public String c() {
        return title;
    }
}
