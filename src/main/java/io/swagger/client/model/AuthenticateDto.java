/*
 * The fields are filled by chained setters, each returning this, and written to JSON under the
 * names in @SerializedName; environment takes only LIVE or PREVIEW.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The request of /authenticate: the shop, the build's environment and platform.
 */
public class AuthenticateDto {
    @SerializedName("shop")
    private String shop = null;

    @SerializedName("environment")
    private EnvironmentEnum environment = null;

    @SerializedName("platform")
    private String platform = null;

    public String getShop() {
        return shop;
    }

    /**
     * Chaining example: new
     * AuthenticateDto().setShop(shop).setEnvironment(EnvironmentEnum.PREVIEW).setPlatform(platform);
     * any setter left uncalled keeps its field null.
     */
    public AuthenticateDto setShop(String shop) {
        this.shop = shop;
        return this;
    }

    public EnvironmentEnum getEnvironment() {
        return environment;
    }

    public AuthenticateDto setEnvironment(EnvironmentEnum environment) {
        this.environment = environment;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public AuthenticateDto setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /** The values this field takes on the wire. */
    public enum EnvironmentEnum {
        @SerializedName("LIVE")
        LIVE("LIVE"),
        @SerializedName("PREVIEW")
        PREVIEW("PREVIEW");

        private final String value;

        EnvironmentEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
