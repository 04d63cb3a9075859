package model;

/**
 * One analytics event as the trackers fan it out (Firebase, Facebook, Matomo, Branch, the in-house
 * client): what happened ({@link #action}), where ({@link #category}), on what ({@link #name}) and
 * an optional amount ({@link #value}). The trackers keep one shared instance and overwrite its
 * fields before each send; the enums give the names the events are sent under.
 */
public class AnalyticsEvent {

    /** What happened: an {@link EventAction} name. */
    public String action;
    /** Where it happened: an {@link EventSource} name. */
    public String category;
    /** What it happened to (an id, a title, a search string). */
    public String name;
    /** An amount (order total, permission granted 1/0), or null. */
    public Float value;
    /** The platform the event comes from ("ANDROID"). */
    public String platform;
    /** Extra data of the event; the senders do not read it, and callers clear it before a send. */
    public Object extra;

    /** Sets what the event happened to (the product detail screen's screen event: its title). */
    public void setName(String name) {
        this.name = name;
    }

    /** {@link #name} under the Google Analytics name (category, action, label, value). */
    public String getLabel() {
        return name;
    }

    public void setLabel(String label) {
        name = label;
    }

    /** Makes this the view of product {@code productId}. */
    public void setProductView(String productId) {
        action = EventAction.PRODUCT_VIEW.toString();
        category = EventSource.PRODUCT.toString();
        name = productId;
        value = null;
    }

    /** Makes this a product search for {@code query}. */
    public void setSearchQuery(String query) {
        action = EventAction.SEARCH_EVENT.toString();
        category = EventSource.PRODUCT.toString();
        name = query;
        value = null;
    }

    /** The actions the app reports. */
    public enum EventAction {
        ABANDON_CART_OPENED,
        ADDRESS_CREATED,
        ADDRESS_DELETED,
        ADDRESS_EDITED,
        ADD_BASKET,
        APP_OPEN,
        CATEGORY_VIEW,
        CHAT_REQUEST_FROM_MENU,
        CHAT_REQUEST_FROM_PRODUCT,
        CHECKOUT_TYPE,
        DOWNLOAD,
        FAVORI_PRODUCT_VIEW,
        FAVOURITE,
        LANGUAGE_CHANGED,
        LOGIN,
        MENU_ITEM_VIEW,
        OFFLINE_OPENED,
        ORDER_CREATED,
        ORDER_REORDER,
        ORDER_SHIPMENT_TRACKED,
        PAGE_VIEW,
        PRODUCT_VIEW,
        PUSH_NOTIFICATION_OPENED,
        PUSH_PERMISSION,
        RECENT_PRODUCT_VIEW,
        REMOVE_BASKET,
        SEARCH_EVENT,
        SHARE,
        SHOWCASE_ITEM_VIEW,
        SIGNUP,
        UNFAVOURITE
    }

    /** The parts of the app an event comes from. */
    public enum EventSource {
        APPLICATION,
        BASKET,
        CATEGORY,
        CHAT,
        CHECKOUT,
        FAVORITE,
        MENU,
        NOTIFICATION,
        ORDER,
        PAGE,
        PRODUCT,
        QUICK_ACTION,
        RECENT,
        SHOWCASE
    }
}
