package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** MenuItem: stored app data, with the fields its callers use. */
public class MenuItem extends RealmObject {

    /** Position of the item in the menu; menus are read in ascending order. */
    private Integer sequence;

    private String alignment;
    private RealmList<MenuItem> children;
    private RealmList<CategoryModel> categoryRelations;
    private String color;
    private String id;
    private String menuId;
    private String name;
    /** The GROUP entry this child belongs to (the back end's parentMenuId). */
    private String parentId;
    private String selectedColor;
    private String textColor;
    private String title;
    private String type;
    /** What the item opens: a showcase, category, page or product id, or a URL. */
    private String refId;
    private boolean iconTintEnabled;
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAlignment() {
        return alignment;
    }

    public RealmList<MenuItem> getChildren() {
        return children;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentMenuId() {
        return parentId;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getRefId() {
        return refId;
    }

    public String getType() {
        return type;
    }

    public boolean isIconTintEnabled() {
        return iconTintEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The collection a CATEGORY entry opens: its first linked collection, else what it opens. */
    public String getCategoryId() {
        if (categoryRelations != null && !categoryRelations.isEmpty() && categoryRelations.get(0) != null) {
            return categoryRelations.get(0).getId();
        }
        return menuId;
    }

    /** The collections this menu entry links to. */
    public RealmList<CategoryModel> getCategoryRelations() {
        return categoryRelations;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setChildren(RealmList<MenuItem> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentId = parentMenuId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIconTintEnabled(boolean iconTintEnabled) {
        this.iconTintEnabled = iconTintEnabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
