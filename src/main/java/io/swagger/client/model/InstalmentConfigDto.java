/*
 * Describes how an instalment payment option is shown: an enabled flag, title, provider, image and
 * a free-form extras value. All are filled by Gson and read through a() to e().
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Instalment payment display.
 */
public class InstalmentConfigDto {
    /**
     * Because the field is declared as Object, Gson fills it with generic types, such as a Map for
     * a JSON object or a Double for a number.
     */
    @SerializedName("extras")
    private Object extras = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    @SerializedName("enabled")
    private Boolean enabled = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("provider")
    private String provider = null;

    public Object a() {
        return extras;
    }

    public String b() {
        return imageUrl;
    }

    public Boolean c() {
        return enabled;
    }

    public String d() {
        return title;
    }

    public String e() {
        return provider;
    }
}
