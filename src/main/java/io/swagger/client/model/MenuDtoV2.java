/*
 * Describes one menu entry and, through its children, a whole menu tree. Each entry carries an id,
 * its parent's id, a title, a type saying what it opens, a reference id used together with that
 * type, and display settings such as icon, colours, alignment and position. Gson fills entries
 * from JSON, including nested children of the same type. Most fields have a get/set pair for
 * reading or rebuilding entries in code. The type is read only through A() and color only through
 * getColor(), and neither has a setter.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One menu entry of the app (mapped by ProductMapper.toMenuItem): what it opens (type, refId), its look and its children.
 */
public class MenuDtoV2 {
    @SerializedName("id")
    private String id = null;

    /**
     * Links an entry to its parent by id. The children list links the other way, and nothing here
     * checks that the two agree.
     */
    @SerializedName("parentMenuId")
    private String parentMenuId = null;

    @SerializedName("title")
    private String title = null;

    /**
     * The type is decoded into TypeEnum. A string not listed there becomes null under Gson's
     * built-in enum handling, so code switching on A() needs a null case.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    @SerializedName("refId")
    private String refId = null;

    @SerializedName("iconUrl")
    private String iconUrl = null;

    /**
     * Colours are kept as raw strings, and no parsing or validation happens here.
     */
    @SerializedName("textColor")
    private String textColor = null;

    @SerializedName("selectedColor")
    private String selectedColor = null;

    /** The drawer's colour, which the main screen's currency label and separators take from the first entry. */
    @SerializedName("color")
    private String color = null;

    /**
     * This is a boxed Boolean, so a missing key reads as null rather than false.
     */
    @SerializedName("iconTintEnabled")
    private Boolean iconTintEnabled = null;

    @SerializedName("alignment")
    private String alignment = null;

    /**
     * This is a boxed Integer, so an entry without a position reads as null, not 0, and any
     * sorting by it must handle that.
     */
    @SerializedName("position")
    private Integer position = null;

    /**
     * Because the list is of this same type, Gson builds nested levels to whatever depth the JSON
     * has. It is null, not empty, when the key is absent.
     */
    @SerializedName("children")
    private List<MenuDtoV2> children = null;

    public String getId() {
        return id;
    }

    public MenuDtoV2 setId(String id) {
        this.id = id;
        return this;
    }

    public String getColor() {
        return color;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public MenuDtoV2 setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MenuDtoV2 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * This is the only accessor for the type. With no setter, entries built through the setters
     * keep a null type.
     */
    public TypeEnum A() {
        return type;
    }

    public String getRefId() {
        return refId;
    }

    public MenuDtoV2 setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MenuDtoV2 setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public MenuDtoV2 setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public MenuDtoV2 setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public Boolean getIconTintEnabled() {
        return iconTintEnabled;
    }

    public MenuDtoV2 setIconTintEnabled(Boolean iconTintEnabled) {
        this.iconTintEnabled = iconTintEnabled;
        return this;
    }

    public String getAlignment() {
        return alignment;
    }

    public MenuDtoV2 setAlignment(String alignment) {
        this.alignment = alignment;
        return this;
    }

    public Integer getPosition() {
        return position;
    }

    public MenuDtoV2 setPosition(Integer position) {
        this.position = position;
        return this;
    }

    public List<MenuDtoV2> getChildren() {
        return children;
    }

    /**
     * The caller's list itself is stored, not a copy, so later edits to that list change this
     * entry's children.
     */
    public MenuDtoV2 setChildren(List<MenuDtoV2> children) {
        this.children = children;
        return this;
    }

    /** The values this field takes on the wire. */
    public enum TypeEnum {
        @SerializedName("SEARCH")
        SEARCH("SEARCH"),
        @SerializedName("NOTIFICATION")
        NOTIFICATION("NOTIFICATION"),
        @SerializedName("ALL_PRODUCT")
        ALL_PRODUCT("ALL_PRODUCT"),
        @SerializedName("URL")
        URL("URL"),
        @SerializedName("BLOG")
        BLOG("BLOG"),
        @SerializedName("PAGE")
        PAGE("PAGE"),
        @SerializedName("ABOUT")
        ABOUT("ABOUT"),
        @SerializedName("GROUP")
        GROUP("GROUP"),
        @SerializedName("RECENTLY_VIEWED")
        RECENTLY_VIEWED("RECENTLY_VIEWED"),
        @SerializedName("PRODUCT")
        PRODUCT("PRODUCT"),
        @SerializedName("SHOWCASE")
        SHOWCASE("SHOWCASE"),
        @SerializedName("MORE_TAB")
        MORE_TAB("MORE_TAB"),
        @SerializedName("CATEGORY")
        CATEGORY("CATEGORY"),
        @SerializedName("FAVORITES")
        FAVORITES("FAVORITES"),
        @SerializedName("LOYALTY")
        LOYALTY("LOYALTY"),
        @SerializedName("MY_ORDER")
        MY_ORDER("MY_ORDER"),
        @SerializedName("SHOPNEY_MESSAGE")
        SHOPNEY_MESSAGE("SHOPNEY_MESSAGE"),
        @SerializedName("ALL_COLLECTION")
        ALL_COLLECTION("ALL_COLLECTION"),
        @SerializedName("BASKET")
        BASKET("BASKET"),
        @SerializedName("MY_ACCOUNT")
        MY_ACCOUNT("MY_ACCOUNT");

        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
