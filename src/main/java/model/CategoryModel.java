/*
 * Stores a product category in Realm with its id, name, title, search handle and image, each read
 * and written through plain accessors.
 */
package model;

import io.realm.RealmObject;

/** CategoryModel: stored app data, with the fields its callers use. */
public class CategoryModel extends RealmObject {

    private String id;
    private Image image;
    /**
     * Name and title are separate fields; setting one leaves the other unchanged.
     */
    private String name;
    private String searchHandle;
    private String title;

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSearchHandle() {
        return searchHandle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The category's id, as the category screens name it. */
    public String getCategoryID() {
        // Returns the same id field as getId, so the two names always agree and setId changes
        // both.
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setSearchHandle(String searchHandle) {
        this.searchHandle = searchHandle;
    }
}
