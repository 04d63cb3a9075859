/*
 * Binds one showcase row from JSON: its identity and kind, its link to a parent showcase and to a
 * "view all" collection, many styling and visibility settings, a schedule window, its position,
 * and the list of entries it shows. Every field starts null, so a key missing from the payload
 * reads as null, and Gson builds each element of items as a ShowcaseEntryDto. Setters return this
 * for chaining, while categoryId, sortKey and sortReversed have only getters here.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home-screen showcase (slider, banner, carousel, grid, countdown, ...), its look and its entries (GET /api/showcasesV3).
 */
public class ShowcaseItemDto {
    /**
     * Identifies the row itself, as distinct from showcaseId, which names the showcase the row
     * belongs to, and from refId.
     */
    @SerializedName("id")
    private String id = null;

    /** The showcase (a SHOWCASE menu entry's refId) this row belongs to. */
    @SerializedName("showcaseId")
    private String showcaseId = null;

    public String getShowcaseId() {
        return showcaseId;
    }

    public ShowcaseItemDto setShowcaseId(String showcaseId) {
        this.showcaseId = showcaseId;
        return this;
    }

    /** A row's "view all": the collection it opens and that list's sort, which the showcase's taps read. */
    @SerializedName("categoryId")
    private String categoryId = null;

    /**
     * sortKey is a raw string. sortReversed is a nullable Boolean, so a missing key yields null
     * rather than false and callers choose the default.
     */
    @SerializedName("sortKey")
    private String sortKey = null;

    @SerializedName("sortReversed")
    private Boolean sortReversed = null;

    public String getCategoryId() {
        return categoryId;
    }

    public String getSortKey() {
        return sortKey;
    }

    public Boolean getSortReversed() {
        return sortReversed;
    }

    /**
     * Kept as a String, so any row kind the server sends is stored verbatim and callers compare
     * the text themselves.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("title")
    private String title = null;

    /**
     * A raw string; nothing here resolves it or checks it against type.
     */
    @SerializedName("refId")
    private String refId = null;

    @SerializedName("displayMode")
    private String displayMode = null;

    /**
     * imageRatio and sizeOption are strings, not numbers or enums, so readers parse or match them
     * themselves.
     */
    @SerializedName("imageRatio")
    private String imageRatio = null;

    @SerializedName("sizeOption")
    private String sizeOption = null;

    @SerializedName("actionUrl")
    private String actionUrl = null;

    @SerializedName("separatorStyle")
    private String separatorStyle = null;

    /**
     * Only a string reference; nothing here loads or validates the image.
     */
    @SerializedName("customSeparatorImage")
    private String customSeparatorImage = null;

    @SerializedName("titleAlignment")
    private String titleAlignment = null;

    @SerializedName("searchStyle")
    private String searchStyle = null;

    /**
     * Kept as text and never parsed here, so comparing it with the current time requires the
     * reader to parse it first.
     */
    @SerializedName("countdownEnd")
    private String countdownEnd = null;

    /**
     * A color string stored as sent; its format is not checked here.
     */
    @SerializedName("countdownColor")
    private String countdownColor = null;

    /**
     * Boxed, so null when absent; nothing in this class compares countdownEnd with the clock to
     * apply this flag.
     */
    @SerializedName("hideWhenFinished")
    private Boolean hideWhenFinished = null;

    @SerializedName("showLabel")
    private Boolean showLabel = null;

    /**
     * startDate and endDate are unparsed strings. Nothing here checks that either is present or
     * that startDate comes before endDate.
     */
    @SerializedName("startDate")
    private String startDate = null;

    @SerializedName("endDate")
    private String endDate = null;

    /**
     * The Boolean settings from here through borderless each have three states: true, false, and
     * null for a missing key. Boolean.TRUE.equals(getPadded()) gives false for null, whereas if
     * (getPadded()) throws NullPointerException on unboxing.
     */
    @SerializedName("padded")
    private Boolean padded = null;

    @SerializedName("fullWidth")
    private Boolean fullWidth = null;

    @SerializedName("titleVisible")
    private Boolean titleVisible = null;

    @SerializedName("itemTitleVisible")
    private Boolean itemTitleVisible = null;

    @SerializedName("priceVisible")
    private Boolean priceVisible = null;

    @SerializedName("clickable")
    private Boolean clickable = null;

    @SerializedName("borderless")
    private Boolean borderless = null;

    /**
     * Boxed Integer, so a row without a position reads null; sorting rows with Integer.compare
     * after unboxing a null throws NullPointerException, so callers need a rule for nulls.
     */
    @SerializedName("position")
    private Integer position = null;

    /**
     * The list is stored and returned without copying, so edits made through getItems change this
     * row.
     */
    @SerializedName("items")
    private List<ShowcaseEntryDto> items = null;

    public String getId() {
        return id;
    }

    public ShowcaseItemDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ShowcaseItemDto setType(String type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShowcaseItemDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getRefId() {
        return refId;
    }

    public ShowcaseItemDto setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public ShowcaseItemDto setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public String getImageRatio() {
        return imageRatio;
    }

    public ShowcaseItemDto setImageRatio(String imageRatio) {
        this.imageRatio = imageRatio;
        return this;
    }

    public String getSizeOption() {
        return sizeOption;
    }

    public ShowcaseItemDto setSizeOption(String sizeOption) {
        this.sizeOption = sizeOption;
        return this;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public ShowcaseItemDto setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public String getSeparatorStyle() {
        return separatorStyle;
    }

    public ShowcaseItemDto setSeparatorStyle(String separatorStyle) {
        this.separatorStyle = separatorStyle;
        return this;
    }

    public String getCustomSeparatorImage() {
        return customSeparatorImage;
    }

    public ShowcaseItemDto setCustomSeparatorImage(String customSeparatorImage) {
        this.customSeparatorImage = customSeparatorImage;
        return this;
    }

    public String getTitleAlignment() {
        return titleAlignment;
    }

    public ShowcaseItemDto setTitleAlignment(String titleAlignment) {
        this.titleAlignment = titleAlignment;
        return this;
    }

    public String getSearchStyle() {
        return searchStyle;
    }

    public ShowcaseItemDto setSearchStyle(String searchStyle) {
        this.searchStyle = searchStyle;
        return this;
    }

    public String getCountdownEnd() {
        return countdownEnd;
    }

    public ShowcaseItemDto setCountdownEnd(String countdownEnd) {
        this.countdownEnd = countdownEnd;
        return this;
    }

    public String getCountdownColor() {
        return countdownColor;
    }

    public ShowcaseItemDto setCountdownColor(String countdownColor) {
        this.countdownColor = countdownColor;
        return this;
    }

    public Boolean getHideWhenFinished() {
        return hideWhenFinished;
    }

    public ShowcaseItemDto setHideWhenFinished(Boolean hideWhenFinished) {
        this.hideWhenFinished = hideWhenFinished;
        return this;
    }

    public Boolean getShowLabel() {
        return showLabel;
    }

    public ShowcaseItemDto setShowLabel(Boolean showLabel) {
        this.showLabel = showLabel;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    public ShowcaseItemDto setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public ShowcaseItemDto setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public Boolean getPadded() {
        return padded;
    }

    public ShowcaseItemDto setPadded(Boolean padded) {
        this.padded = padded;
        return this;
    }

    public Boolean getFullWidth() {
        return fullWidth;
    }

    public ShowcaseItemDto setFullWidth(Boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public Boolean getTitleVisible() {
        return titleVisible;
    }

    public ShowcaseItemDto setTitleVisible(Boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public Boolean getItemTitleVisible() {
        return itemTitleVisible;
    }

    public ShowcaseItemDto setItemTitleVisible(Boolean itemTitleVisible) {
        this.itemTitleVisible = itemTitleVisible;
        return this;
    }

    public Boolean getPriceVisible() {
        return priceVisible;
    }

    public ShowcaseItemDto setPriceVisible(Boolean priceVisible) {
        this.priceVisible = priceVisible;
        return this;
    }

    public Boolean getClickable() {
        return clickable;
    }

    public ShowcaseItemDto setClickable(Boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public Boolean getBorderless() {
        return borderless;
    }

    public ShowcaseItemDto setBorderless(Boolean borderless) {
        this.borderless = borderless;
        return this;
    }

    public Integer getPosition() {
        return position;
    }

    public ShowcaseItemDto setPosition(Integer position) {
        this.position = position;
        return this;
    }

    public List<ShowcaseEntryDto> getItems() {
        return items;
    }

    /**
     * Replaces the whole list reference; passing null clears the entries, and getItems then
     * returns null.
     */
    public ShowcaseItemDto setItems(List<ShowcaseEntryDto> items) {
        this.items = items;
        return this;
    }
}
