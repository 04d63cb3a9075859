package model;

import io.realm.RealmObject;

/** FeaturedItem: stored app data, with the fields its callers use. */
public class FeaturedItem extends RealmObject {

    private Double aspectRatio;
    private Image backgroundImage;
    private String caption;
    private String discountCode;
    public String id;
    private Image image;
    private String link;
    private String refId;
    private String resizeMode;
    private String title;
    public String type;
    private Boolean muted;
    private Boolean openExternally;
    private Boolean playOnLoad;
    private Boolean repeating;
    private Boolean showCloseButton;
    private Boolean showControls;
    private boolean story;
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

}
