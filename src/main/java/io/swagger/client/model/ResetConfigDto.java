package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App versions whose stored data is cleared once more at start-up.
 */
public class ResetConfigDto {
    @SerializedName("versions")
    private List<String> versions = null;

    public List<String> a() {
        return versions;
    }
}
