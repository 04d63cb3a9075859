/*
 * Holds one featured content entry as a Realm object: its images, caption, title, link, discount
 * code, reference id and resize mode, plus playback switches for muted, play on load, repeating,
 * controls and close button, and a story flag. Most values are private and read through getters,
 * and most have setters. id and type are also public fields, and productId is reachable only as a
 * public field.
 */
package model;

import io.realm.RealmObject;

/** FeaturedItem: stored app data, with the fields its callers use. */
public class FeaturedItem extends RealmObject {

    /**
     * aspectRatio, backgroundImage and caption have getters but no setters here, so they stay null
     * unless set directly by Realm.
     */
    private Double aspectRatio;
    private Image backgroundImage;
    private String caption;
    private String discountCode;
    /**
     * id is public and also has getId and setId, so a direct write to the field and a setter call
     * change the same value.
     */
    public String id;
    private Image image;
    private String link;
    private String refId;
    private String resizeMode;
    private String title;
    /**
     * type is public in the same way as id, through both the field and getType/setType.
     */
    public String type;
    /**
     * The Boolean flags from here to showControls stay null until set, and their is- getters
     * return that null unchanged. A caller that unboxes one into a boolean must check for null
     * first, or Boolean.TRUE.equals(...) reads null as false.
     */
    private Boolean muted;
    private Boolean openExternally;
    private Boolean playOnLoad;
    private Boolean repeating;
    private Boolean showCloseButton;
    private Boolean showControls;
    /**
     * story is a primitive, so it reads false until setStory is called, unlike the nullable
     * Boolean flags above.
     */
    private boolean story;
    /**
     * productId has no getter or setter, so only direct field access reads or writes it.
     */
    public String productId;

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public String getCaption() {
        return caption;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getRefId() {
        return refId;
    }

    public String getResizeMode() {
        return resizeMode;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean isMuted() {
        return muted;
    }

    public Boolean isOpenExternally() {
        return openExternally;
    }

    public Boolean isPlayOnLoad() {
        return playOnLoad;
    }

    public Boolean isRepeating() {
        return repeating;
    }

    public Boolean isShowCloseButton() {
        return showCloseButton;
    }

    public Boolean isShowControls() {
        return showControls;
    }

    public boolean isStory() {
        return story;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setResizeMode(String resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setOpenExternally(Boolean openExternally) {
        this.openExternally = openExternally;
    }

    public void setShowControls(Boolean showControls) {
        this.showControls = showControls;
    }

    public void setPlayOnLoad(Boolean playOnLoad) {
        this.playOnLoad = playOnLoad;
    }

    public void setRepeating(Boolean repeating) {
        this.repeating = repeating;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public void setStory(boolean story) {
        this.story = story;
    }

    public void setShowCloseButton(Boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }
}
