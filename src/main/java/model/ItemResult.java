package model;

import io.realm.RealmObject;

/** ItemResult: stored app data, with the fields its callers use. */
public class ItemResult extends RealmObject {

    private boolean isDefault;
    private boolean refreshing;
    private boolean selected;
    public boolean descending;
    public Boolean reverse;
    /** The Storefront sort key (ProductSortKey, CollectionOrder or SearchOrder), or a search service's sort name. */
    public Object sortKey;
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
