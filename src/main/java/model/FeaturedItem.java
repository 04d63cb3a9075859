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
    private boolean muted;
    private boolean openExternally;
    private boolean playOnLoad;
    private boolean repeating;
    private boolean showCloseButton;
    private boolean showControls;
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

    public boolean isMuted() {
        return muted;
    }

    public boolean isOpenExternally() {
        return openExternally;
    }

    public boolean isPlayOnLoad() {
        return playOnLoad;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public boolean isStory() {
        return story;
    }

}
