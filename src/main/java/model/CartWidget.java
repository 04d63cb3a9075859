package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** CartWidget: stored app data, with the fields its callers use. */
public class CartWidget extends RealmObject {

    private CartWidgetConfig config;
    private Boolean enabled;
    private RealmList<CartWidgetSection> sections;

    public void setConfig(CartWidgetConfig config) {
        this.config = config;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setSections(RealmList<CartWidgetSection> sections) {
        this.sections = sections;
    }

}
