/*
 * Models one chat message: the chat it belongs to, its own id, sender type and name, creation
 * date, text and content, attachment details, a read flag and a delivery status. The attachment
 * details are type, URL, thumbnail, name, size and MIME type. Gson fills all fields and one-letter
 * methods read them. Several letters are overloaded as a no-argument getter and a one-argument
 * chainable setter, e.g. a() reads chatId and a(String) sets it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message; content is Base64.
 */
public class Message {
    @SerializedName("chatId")
    private String chatId = null;

    @SerializedName("id")
    private String id = null;

    @SerializedName("createdDate")
    private String createdDate = null;

    @SerializedName("attachmentType")
    private String attachmentType = null;

    @SerializedName("senderType")
    private String senderType = null;

    @SerializedName("attachmentUrl")
    private String attachmentUrl = null;

    @SerializedName("thumbnail")
    private String thumbnail = null;

    @SerializedName("attachmentName")
    private String attachmentName = null;

    /**
     * This is a boxed Long, so a message without a size reads as null rather than 0.
     */
    @SerializedName("fileSize")
    private Long fileSize = null;

    @SerializedName("mimeType")
    private String mimeType = null;

    @SerializedName("isRead")
    private Boolean isRead = null;

    /**
     * l() returns the string exactly as received and l(String) stores it unchanged, so nothing
     * here encodes or decodes it.
     */
    @SerializedName("content")
    private String content = null;

    @SerializedName("text")
    private String text = null;

    @SerializedName("senderName")
    private String senderName = null;

    /**
     * An unknown status string becomes null under Gson's built-in enum handling, so o() may return
     * null even for a received message.
     */
    @SerializedName("status")
    private StatusEnum status = null;

    public String a() {
        return chatId;
    }

    /**
     * Setters exist for chatId, senderType, content, text and senderName alone. Every other field
     * is filled only by Gson.
     */
    public Message a(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String b() {
        return id;
    }

    public String c() {
        return createdDate;
    }

    public String d() {
        return attachmentType;
    }

    public String e() {
        return senderType;
    }

    public Message e(String senderType) {
        this.senderType = senderType;
        return this;
    }

    public String f() {
        return attachmentUrl;
    }

    public String g() {
        return thumbnail;
    }

    public String h() {
        return attachmentName;
    }

    public Long i() {
        return fileSize;
    }

    public String j() {
        return mimeType;
    }

    public Boolean k() {
        return isRead;
    }

    public String l() {
        return content;
    }

    public Message l(String content) {
        this.content = content;
        return this;
    }

    public String m() {
        return text;
    }

    public Message m(String text) {
        this.text = text;
        return this;
    }

    public String n() {
        return senderName;
    }

    public Message n(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public StatusEnum o() {
        return status;
    }

    /** The values this field takes on the wire. */
    public enum StatusEnum {
        @SerializedName("SENT")
        SENT("SENT"),
        @SerializedName("DELIVERED")
        DELIVERED("DELIVERED"),
        @SerializedName("READ")
        READ("READ");

        private final String value;

        StatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // This returns the wire string, so String.valueOf(StatusEnum.READ) yields READ as Gson
            // writes it.
            return value;
        }
    }
}
