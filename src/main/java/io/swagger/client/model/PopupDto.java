/*
 * Holds the start-up pop-up: an id, title, text, image address, the address to open on action, and
 * an enabled flag. Gson fills it, and every field also has a getter and a chainable setter. A
 * pop-up can therefore be built in code, e.g. new PopupDto().setTitle(t).setEnabled(true).
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The pop-up shown at start (mapped by ProductMapper.toPopup).
 */
public class PopupDto {
    @SerializedName("id")
    private String id = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("text")
    private String text = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    @SerializedName("actionUrl")
    private String actionUrl = null;

    /**
     * This is a boxed Boolean, so a missing enabled key reads as null. Testing getEnabled()
     * directly in an if statement unboxes it and throws NullPointerException on null.
     */
    @SerializedName("enabled")
    private Boolean enabled = null;

    public String getId() {
        return id;
    }

    public PopupDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PopupDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public PopupDto setText(String text) {
        this.text = text;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PopupDto setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public PopupDto setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public PopupDto setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
