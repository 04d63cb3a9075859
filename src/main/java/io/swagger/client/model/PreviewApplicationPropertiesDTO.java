package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Properties of the preview app: whether it must be updated.
 */
public class PreviewApplicationPropertiesDTO {
    @SerializedName("forceUpdate")
    private Boolean forceUpdate = null;

    public Boolean a() {
        return forceUpdate;
    }
}
