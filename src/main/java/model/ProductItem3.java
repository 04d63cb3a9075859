/*
 * Describes one showcase row or block as a Realm object: its type and display options, sorting,
 * countdown and date texts, separator, and the content it points to through ids, a URL or lists of
 * FeaturedItem. children holds nested rows of the same type, so rows can form a tree. Most members
 * are plain getters and setters over one field each. The flags come in two kinds: primitive
 * booleans, which read false until set, and boxed Booleans, which read null until set.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ProductItem3: stored app data, with the fields its callers use. */
public class ProductItem3 extends RealmObject {

    private String actionUrl;
    private String categoryId;
    private String categoryTitle;
    /**
     * Self-referencing list: each child is another ProductItem3 with its own options and its own
     * children.
     */
    private RealmList<ProductItem3> children;
    private String countdownColor;
    /**
     * Dates and the countdown end are kept as text; this class does no parsing or range check, so
     * startDate can even fall after endDate.
     */
    private String countdownEnd;
    /**
     * Stored as a linked Image object, apart from the separatorStyle text; nothing here ties the
     * two together.
     */
    private Image customSeparatorImage;
    private String description;
    private String displayMode;
    private String endDate;
    /**
     * featuredItems and items are two separate FeaturedItem lists with their own getters; setItems
     * fills only items.
     */
    private RealmList<FeaturedItem> featuredItems;
    /**
     * Boxed Boolean: null means unset, which is different from an explicit false.
     */
    private Boolean hideWhenFinished;
    private String id;
    private String imageRatio;
    private RealmList<FeaturedItem> items;
    private String navigationTarget;
    /** Place of the row on its showcase page; rows are shown in ascending order. */
    private Integer position;
    /**
     * productId, refId, categoryId and actionUrl are separate targets; this class does not decide
     * which one a row uses.
     */
    private String productId;
    private String refId;
    private String scanTarget;
    private String searchStyle;
    private String separatorStyle;
    private Boolean showLabel;
    private String sizeOption;
    /**
     * The four sort fields (sortKey, sortOption, sortOrder and sortType) and sortReversed are
     * stored independently; nothing here derives one from another or rejects unknown values.
     */
    private String sortKey;
    private String sortOption;
    /**
     * Boxed Integer, so an unset order stays null.
     */
    private Integer sortOrder;
    private String sortType;
    private String startDate;
    private String title;
    private String titleAlignment;
    private String type;
    private boolean borderless;
    private boolean clickable;
    /**
     * fullWidth and padded are boxed, while borderless, clickable and the visibility flags are
     * primitive.
     */
    private Boolean fullWidth;
    private boolean itemTitleVisible;
    private Boolean padded;
    private boolean priceVisible;
    private boolean sortReversed;
    private boolean titleVisible;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public RealmList<ProductItem3> getChildren() {
        return children;
    }

    public String getCountdownColor() {
        return countdownColor;
    }

    public String getCountdownEnd() {
        return countdownEnd;
    }

    public Image getCustomSeparatorImage() {
        return customSeparatorImage;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public String getEndDate() {
        return endDate;
    }

    public RealmList<FeaturedItem> getFeaturedItems() {
        return featuredItems;
    }

    /**
     * May return null, like the other boxed flags.
     */
    public Boolean getHideWhenFinished() {
        return hideWhenFinished;
    }

    public String getId() {
        return id;
    }

    public String getImageRatio() {
        return imageRatio;
    }

    public RealmList<FeaturedItem> getItems() {
        return items;
    }

    public String getNavigationTarget() {
        return navigationTarget;
    }

    public String getProductId() {
        return productId;
    }

    public String getRefId() {
        return refId;
    }

    public String getScanTarget() {
        return scanTarget;
    }

    public String getSearchStyle() {
        return searchStyle;
    }

    public String getSeparatorStyle() {
        return separatorStyle;
    }

    public Boolean getShowLabel() {
        return showLabel;
    }

    public String getSizeOption() {
        return sizeOption;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortOption() {
        return sortOption;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getSortType() {
        return sortType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAlignment() {
        return titleAlignment;
    }

    public String getType() {
        return type;
    }

    public boolean isBorderless() {
        return borderless;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Returns a Boolean that may be null; using it directly in an if unboxes it and throws
     * NullPointerException when it is unset, so test for null first.
     */
    public Boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isItemTitleVisible() {
        return itemTitleVisible;
    }

    /**
     * Follows the same null rule as isFullWidth: the result is null when setPadded was never given
     * a value.
     */
    public Boolean isPadded() {
        return padded;
    }

    public boolean isPriceVisible() {
        return priceVisible;
    }

    public boolean isSortReversed() {
        return sortReversed;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * name is declared here, away from the other fields, and is separate from title and
     * categoryTitle.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The showcase (a SHOWCASE menu entry's refId) whose page shows this row. */
    private String showcaseId;

    public String getShowcaseId() {
        return showcaseId;
    }

    public void setShowcaseId(String showcaseId) {
        this.showcaseId = showcaseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setImageRatio(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setSizeOption(String sizeOption) {
        this.sizeOption = sizeOption;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Primitive, so a row never given a value reads as not reversed.
     */
    public void setSortReversed(boolean sortReversed) {
        this.sortReversed = sortReversed;
    }

    public void setSeparatorStyle(String separatorStyle) {
        this.separatorStyle = separatorStyle;
    }

    public void setCustomSeparatorImage(Image customSeparatorImage) {
        this.customSeparatorImage = customSeparatorImage;
    }

    public void setTitleAlignment(String titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    public void setSearchStyle(String searchStyle) {
        this.searchStyle = searchStyle;
    }

    public void setCountdownEnd(String countdownEnd) {
        this.countdownEnd = countdownEnd;
    }

    public void setCountdownColor(String countdownColor) {
        this.countdownColor = countdownColor;
    }

    public void setHideWhenFinished(Boolean hideWhenFinished) {
        this.hideWhenFinished = hideWhenFinished;
    }

    public void setShowLabel(Boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPadded(Boolean padded) {
        this.padded = padded;
    }

    public void setFullWidth(Boolean fullWidth) {
        // Passing null leaves the option unset, so isFullWidth returns null again.
        this.fullWidth = fullWidth;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setItemTitleVisible(boolean itemTitleVisible) {
        this.itemTitleVisible = itemTitleVisible;
    }

    public void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }

    /**
     * Boxed, so passing null clears the position instead of storing 0.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Replaces only the items list; featuredItems keeps its own value.
     */
    public void setItems(RealmList<FeaturedItem> items) {
        this.items = items;
    }
}
