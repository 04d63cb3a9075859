/*
 * Binds one entry of a showcase from JSON. Strings say what a tap opens and how the image or video
 * is drawn, and nullable Boolean flags hold the playback and display settings. Every field starts
 * null and every setter returns this, so an entry can be built in one chained expression, while
 * Gson fills the same fields from their annotated keys.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a showcase: what it opens (type, refId, link) and its image or video.
 */
public class ShowcaseEntryDto {
    @SerializedName("id")
    private String id = null;

    /**
     * type, refId and link are independent strings; nothing here checks that they agree, so a
     * reader must handle any combination of them being null.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("refId")
    private String refId = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("image")
    private String image = null;

    @SerializedName("link")
    private String link = null;

    /**
     * Raw code string passed through unchanged; null when the entry carries none.
     */
    @SerializedName("discountCode")
    private String discountCode = null;

    /**
     * A string, not a number, so the ratio arrives in whatever text form the server uses and the
     * reader has to parse it.
     */
    @SerializedName("aspectRatio")
    private String aspectRatio = null;

    /**
     * Free-form string; no enum limits its values here.
     */
    @SerializedName("resizeMode")
    private String resizeMode = null;

    /**
     * The Boolean flags from here down are boxed, so each has three states: true, false, and null
     * for a missing key. Boolean.TRUE.equals(getMuted()) gives false for a null flag, whereas
     * unboxing a null flag into boolean throws NullPointerException.
     */
    @SerializedName("openExternally")
    private Boolean openExternally = null;

    @SerializedName("showControls")
    private Boolean showControls = null;

    /**
     * Each flag is stored on its own; nothing here makes one depend on another, so, for example,
     * muted may be true while playOnLoad is null.
     */
    @SerializedName("playOnLoad")
    private Boolean playOnLoad = null;

    @SerializedName("repeating")
    private Boolean repeating = null;

    @SerializedName("muted")
    private Boolean muted = null;

    /**
     * No default is applied here, so a null story or showCloseButton is left for callers to
     * interpret.
     */
    @SerializedName("story")
    private Boolean story = null;

    @SerializedName("showCloseButton")
    private Boolean showCloseButton = null;

    public String getId() {
        return id;
    }

    public ShowcaseEntryDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ShowcaseEntryDto setType(String type) {
        this.type = type;
        return this;
    }

    public String getRefId() {
        return refId;
    }

    public ShowcaseEntryDto setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShowcaseEntryDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getImage() {
        return image;
    }

    public ShowcaseEntryDto setImage(String image) {
        this.image = image;
        return this;
    }

    public String getLink() {
        return link;
    }

    public ShowcaseEntryDto setLink(String link) {
        this.link = link;
        return this;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public ShowcaseEntryDto setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
        return this;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public ShowcaseEntryDto setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public String getResizeMode() {
        return resizeMode;
    }

    public ShowcaseEntryDto setResizeMode(String resizeMode) {
        this.resizeMode = resizeMode;
        return this;
    }

    public Boolean getOpenExternally() {
        return openExternally;
    }

    public ShowcaseEntryDto setOpenExternally(Boolean openExternally) {
        this.openExternally = openExternally;
        return this;
    }

    public Boolean getShowControls() {
        return showControls;
    }

    public ShowcaseEntryDto setShowControls(Boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    public Boolean getPlayOnLoad() {
        return playOnLoad;
    }

    public ShowcaseEntryDto setPlayOnLoad(Boolean playOnLoad) {
        this.playOnLoad = playOnLoad;
        return this;
    }

    public Boolean getRepeating() {
        return repeating;
    }

    public ShowcaseEntryDto setRepeating(Boolean repeating) {
        this.repeating = repeating;
        return this;
    }

    public Boolean getMuted() {
        return muted;
    }

    public ShowcaseEntryDto setMuted(Boolean muted) {
        this.muted = muted;
        return this;
    }

    public Boolean getStory() {
        return story;
    }

    public ShowcaseEntryDto setStory(Boolean story) {
        this.story = story;
        return this;
    }

    public Boolean getShowCloseButton() {
        return showCloseButton;
    }

    public ShowcaseEntryDto setShowCloseButton(Boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }
}
