package model;

import io.realm.ImageRealmInterface;
import io.realm.RealmObject;

/** Image: a stored entity; ImageRealmInterface lists its stored properties. */
public class Image extends RealmObject implements ImageRealmInterface {

    private String url;
    private String altText;
    /** Width-to-height ratio of the image as text, for example "1.5". */
    private String ratio;

    public String getRatio() {
        return ratio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String value) {
        this.altText = value;
    }
}
