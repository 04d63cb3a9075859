package model;

/**
 * One analytics event on its way to the app's back end: what happened (action), to what (entity,
 * category, source) and the details. The nested enums give the names the callers put in it.
 */
public class AnalyticsEvent {

    public String action;
    public String category;
    public String entity;
    public String source;
    public String label;
    public String detail;
    public String extra;
    public String name;
    public String platform;
    public Float value;
    private String searchQuery;

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public enum EventAction {
        ABANDON_CART_OPENED, ADDRESS_CREATED, ADDRESS_DELETED, ADDRESS_EDITED, ADD_BASKET, APP_OPEN,
        CATEGORY_VIEW, CHAT_REQUEST_FROM_MENU, CHAT_REQUEST_FROM_PRODUCT, CHECKOUT_TYPE, DOWNLOAD,
        FAVORI_PRODUCT_VIEW, FAVOURITE, LOGIN, MENU_ITEM_VIEW, OFFLINE_OPENED, ORDER_CREATED, ORDER_REORDER,
        ORDER_SHIPMENT_TRACKED, PAGE_VIEW, PRODUCT_VIEW, PUSH_NOTIFICATION_OPENED, PUSH_PERMISSION,
        RECENT_PRODUCT_VIEW, REMOVE_BASKET, SEARCH_EVENT, SHARE, SHOWCASE_ITEM_VIEW, SIGNUP
    }

    public enum EventSource {
        APPLICATION, BASKET, CATEGORY, CHAT, CHECKOUT, FAVORITE, MENU, NOTIFICATION, ORDER, PAGE, PRODUCT,
        QUICK_ACTION, RECENT, SHOWCASE
    }

    public enum EventCategory {
        APPLICATION
    }

    public enum ActionType {
        APP_OPEN, DOWNLOAD
    }

    public enum Action {
        FAVOURITE, LANGUAGE_CHANGED, UNFAVOURITE
    }

    public enum Category {
        APPLICATION, PRODUCT
    }

    public enum EntityType {
        APPLICATION
    }
}
