package model;

import io.realm.RealmObject;

/** PageItem: stored app data, with the fields its callers use. */
public class PageItem extends RealmObject {

    private String description;
    private String name;
    private String pageId;
    private String pageName;
    private String title;
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
