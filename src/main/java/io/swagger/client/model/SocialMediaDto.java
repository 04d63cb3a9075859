/*
 * Nests two SocialMediaItemDto objects that Gson fills from the first and second keys; a and b
 * return them, and either may be null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The two social-media shortcuts of the fast-action bar.
 */
public class SocialMediaDto {
    @SerializedName("first")
    private SocialMediaItemDto first = null;

    @SerializedName("second")
    private SocialMediaItemDto second = null;

    public SocialMediaItemDto a() {
        return first;
    }

    public SocialMediaItemDto b() {
        return second;
    }
}
