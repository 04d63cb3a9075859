/*
 * Models a chat thread: its id, title, status, creation date, details, the visitor it belongs to
 * and its list of Message objects. Gson fills every field from the JSON keys, and the one-letter
 * methods a() to f() read them back. Only id, title and visitorId have chainable setters, so a
 * chat built in code carries just those three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A chat between a visitor and the shop, with its messages.
 */
public class Chat {
    @SerializedName("id")
    private String id = null;

    @SerializedName("messages")
    private List<Message> messages = null;

    /**
     * The creation date stays a raw string and nothing here parses it, so its format is whatever
     * the JSON sends.
     */
    @SerializedName("createdDate")
    private String createdDate = null;

    @SerializedName("details")
    private String details = null;

    /**
     * An unrecognised status string on input leaves this null under Gson's built-in enum handling,
     * so e() needs a null check.
     */
    @SerializedName("status")
    private StatusEnum status = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("visitorId")
    private String visitorId = null;

    public String a() {
        return id;
    }

    public List<Message> b() {
        return messages;
    }

    public String c() {
        return createdDate;
    }

    public String d() {
        return details;
    }

    public StatusEnum e() {
        return status;
    }

    public String f() {
        return title;
    }

    public Chat setId(String id) {
        this.id = id;
        return this;
    }

    public Chat setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public Chat setVisitorId(String visitorId) {
        this.visitorId = visitorId;
        return this;
    }

    /** The values this field takes on the wire. */
    public enum StatusEnum {
        @SerializedName("OPEN")
        OPEN("OPEN"),
        @SerializedName("CLOSED")
        CLOSED("CLOSED");

        private final String value;

        StatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returning the wire value means String.valueOf(StatusEnum.CLOSED) yields CLOSED, the
            // same text Gson writes.
            return value;
        }
    }
}
