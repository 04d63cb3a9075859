package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App versions that must be updated, with the store link and message shown.
 */
public class ForceUpdate {
    @SerializedName("storeUrl")
    private String storeUrl = null;

    @SerializedName("message")
    private String message = null;

    @SerializedName("versions")
    private List<String> versions = null;

    public String a() {
        return storeUrl;
    }

    public String b() {
        return message;
    }

    public List<String> c() {
        return versions;
    }
}
