package model;

import io.realm.RealmObject;

/** ItemResult: stored app data, with the fields its callers use. */
public class ItemResult extends RealmObject implements java.io.Serializable {

    private boolean isDefault;
    private boolean refreshing;
    private boolean selected;
    /** Whether the sort runs from the highest to the lowest value. */
    public boolean descending;
    /** Whether the sort runs backwards (Storefront "reverse"); null leaves the argument out. */
    public Boolean reverse;
    /** The sort key: a Storefront sort-key enum, or the sort text of a search service. */
    public java.io.Serializable sortKey;
    public String title;

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
