/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk;

/** The Matomo tracking API's parameter names. */
public enum QueryParams {
    SITE_ID("idsite"),
    USER_ID("uid"),
    URL_PATH("url"),
    ACTION_NAME("action_name"),
    DOWNLOAD("download"),
    EVENT_CATEGORY("e_c"),
    EVENT_ACTION("e_a"),
    EVENT_NAME("e_n"),
    EVENT_VALUE("e_v"),
    VISIT_SCOPE_CUSTOM_VARIABLES("_cvar"),
    GOAL_ID("idgoal"),
    ORDER_ID("ec_id"),
    REVENUE("revenue"),
    SUBTOTAL("ec_st"),
    TAX("ec_tx"),
    SHIPPING("ec_sh"),
    DISCOUNT("ec_dt"),
    ECOMMERCE_ITEMS("ec_items");

    private final String value;

    QueryParams(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
