/*
 * Holds one inbox entry: id, title, message, date string, read flag and a free-form data payload.
 * Each field has a getter and a chainable setter, so entries can come from Gson or be built and
 * changed in code, e.g. marking one read with setRead(true).
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the inbox; data holds its key/value payload.
 */
public class NotificationListResult {
    @SerializedName("id")
    private String id = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("message")
    private String message = null;

    /**
     * The date stays an unparsed string.
     */
    @SerializedName("date")
    private String date = null;

    /**
     * Because the field is declared as Object, Gson's generic mapping applies: a JSON object
     * arrives as a Map of keys to values and a number as a Double. Callers must check the runtime
     * type before casting.
     */
    @SerializedName("data")
    private Object data = null;

    /**
     * This is a boxed Boolean, so getRead() can return null, and unboxing it directly throws
     * NullPointerException.
     */
    @SerializedName("read")
    private Boolean read = null;

    public String getId() {
        return id;
    }

    public NotificationListResult setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationListResult setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public NotificationListResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getDate() {
        return date;
    }

    public NotificationListResult setDate(String date) {
        this.date = date;
        return this;
    }

    public Object getData() {
        return data;
    }

    public NotificationListResult setData(Object data) {
        this.data = data;
        return this;
    }

    public Boolean getRead() {
        return read;
    }

    public NotificationListResult setRead(Boolean read) {
        this.read = read;
        return this;
    }
}
