/*
 * Groups the profile screen's switches and its list of field names as nullable values that Gson
 * binds from JSON, with setters that return this for chaining.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The profile screen's settings (mapped by ProductMapper.toProfile).
 */
public class ProfileDto {
    /**
     * The three flags are boxed Booleans. A missing key gives null, and writing if
     * (getLoginEnabled()) then throws NullPointerException on unboxing.
     */
    @SerializedName("loginEnabled")
    private Boolean loginEnabled = null;

    @SerializedName("registerEnabled")
    private Boolean registerEnabled = null;

    @SerializedName("phoneRequired")
    private Boolean phoneRequired = null;

    /**
     * Field names as plain strings; the list reference is stored and returned unchanged.
     */
    @SerializedName("fields")
    private List<String> fields = null;

    public Boolean getLoginEnabled() {
        return loginEnabled;
    }

    public ProfileDto setLoginEnabled(Boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
        return this;
    }

    public Boolean getRegisterEnabled() {
        return registerEnabled;
    }

    public ProfileDto setRegisterEnabled(Boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
        return this;
    }

    public Boolean getPhoneRequired() {
        return phoneRequired;
    }

    public ProfileDto setPhoneRequired(Boolean phoneRequired) {
        this.phoneRequired = phoneRequired;
        return this;
    }

    public List<String> getFields() {
        return fields;
    }

    public ProfileDto setFields(List<String> fields) {
        this.fields = fields;
        return this;
    }
}
