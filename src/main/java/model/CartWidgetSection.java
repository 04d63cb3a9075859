/*
 * Stores one cart widget section in Realm: its position, type and title. CartWidget.toAppConfig
 * sorts these sections by position and turns each into an enabled ConfigSection.
 */
package model;

import io.realm.RealmObject;

/** CartWidgetSection: stored app data, with the fields its callers use. */
public class CartWidgetSection extends RealmObject {

    /**
     * Nullable; toAppConfig sorts a null position as 0, so positions null, 2, 1 come out in the
     * order null, 1, 2.
     */
    private Integer position;
    private String sectionType;
    private String title;

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public Integer getPosition() {
        return position;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getTitle() {
        return title;
    }
}
