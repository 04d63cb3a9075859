/*
 * Holds one storefront page as a Realm object, with plain accessors over its id, handle, names,
 * title, description and URL; no accessor derives one field from another.
 */
package model;

import io.realm.RealmObject;

/** PageItem: stored app data, with the fields its callers use. */
public class PageItem extends RealmObject {

    private String id;
    private String handle;
    private String description;
    /**
     * name and pageName, and id and pageId, are separate stored fields, so setting one leaves the
     * other unchanged.
     */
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

    /**
     * The URL is returned as stored; nothing here builds it from the handle or id.
     */
    public String getUrl() {
        return url;
    }

    /** The Storefront id of the page ("gid://shopify/Page/..."). */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
