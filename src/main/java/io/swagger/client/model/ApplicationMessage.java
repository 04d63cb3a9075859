/*
 * Holds one app message as decoded by Gson, with its id and text plus a type and a position drawn
 * from two enums, read through the getters a() to d() in field order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message shown in the app, by position.
 */
public class ApplicationMessage {
    /**
     * Under Gson's enum handling, a wire value not listed in TypeEnum leaves this field null, as
     * does a missing key.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    @SerializedName("id")
    private String id = null;

    @SerializedName("text")
    private String text = null;

    @SerializedName("position")
    private PositionEnum position = null;

    public TypeEnum a() {
        return type;
    }

    public String b() {
        return id;
    }

    public String c() {
        return text;
    }

    public PositionEnum d() {
        return position;
    }

    /** The values this field takes on the wire. */
    public enum TypeEnum {
        @SerializedName("INFO")
        INFO("INFO"),
        @SerializedName("WARNING")
        WARNING("WARNING"),
        @SerializedName("ERROR")
        ERROR("ERROR");

        private final String value;

        TypeEnum(String value) {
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

    /** The values this field takes on the wire. */
    public enum PositionEnum {
        @SerializedName("TOP")
        TOP("TOP"),
        @SerializedName("BOTTOM")
        BOTTOM("BOTTOM"),
        @SerializedName("BASKET")
        BASKET("BASKET"),
        @SerializedName("PRODUCT")
        PRODUCT("PRODUCT");

        private final String value;

        PositionEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * toString gives the wire text; for example, PositionEnum.BASKET prints BASKET.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
