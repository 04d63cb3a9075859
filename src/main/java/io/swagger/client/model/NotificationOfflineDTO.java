/*
 * Describes a notification scheduled on the device: title, message, a type, a delay from a fixed
 * set, a send time string and free-form extras. Gson fills the fields and a() to f() read them.
 * The two nested enums map the type and delay strings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A local notification the app schedules itself.
 */
public class NotificationOfflineDTO {
    @SerializedName("extras")
    private Object extras = null;

    @SerializedName("message")
    private String message = null;

    /**
     * The send time is kept as a raw string, and nothing here parses it or relates it to the
     * delay.
     */
    @SerializedName("sendTime")
    private String sendTime = null;

    /**
     * Unknown delay or type strings decode to null under Gson's built-in enum handling, so d() and
     * f() need null checks.
     */
    @SerializedName("delay")
    private DelayEnum delay = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("type")
    private TypeEnum type = null;

    public Object a() {
        return extras;
    }

    public String b() {
        return message;
    }

    public String c() {
        return sendTime;
    }

    public DelayEnum d() {
        return delay;
    }

    public String e() {
        return title;
    }

    public TypeEnum f() {
        return type;
    }

    /** The values this field takes on the wire. */
    public enum DelayEnum {
        /**
         * The wire values are digit strings, and Java names cannot start with a digit, hence the
         * NUMBER_ prefix. getValue() returns the digits, e.g. NUMBER_30.getValue() is "30", which
         * Integer.parseInt turns into 30.
         */
        @SerializedName("0")
        NUMBER_0("0"),
        @SerializedName("1")
        NUMBER_1("1"),
        @SerializedName("3")
        NUMBER_3("3"),
        @SerializedName("7")
        NUMBER_7("7"),
        @SerializedName("30")
        NUMBER_30("30");

        private final String value;

        DelayEnum(String value) {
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
    public enum TypeEnum {
        @SerializedName("WELCOME")
        WELCOME("WELCOME"),
        @SerializedName("ABANDONED_CART")
        ABANDONED_CART("ABANDONED_CART"),
        @SerializedName("REMINDER")
        REMINDER("REMINDER");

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
}
