/*
 * Holds app-wide constants: the splash image path under the app's files directory, and three
 * string-backed enums whose toString returns their text value rather than the constant's name.
 */
package analytics

import com.belrito.BelritoApplication

object AppConstants {
    /**
     * Resolved on first access to AppConstants, so BelritoApplication.instance must already be
     * set by then.
     */
    @JvmField
    val splashPath = BelritoApplication.instance.filesDir.toString() + "/splash"

    /**
     * toString gives the placeholder itself, so AMOUNT prints as {{amount}}.
     */
    enum class TemplateTag(
        private val value: String,
    ) {
        INSTALMENT("{{instalment}}"),
        AMOUNT("{{amount}}"),
        MIN_ORDER("{{min_order}}"),
        ;

        override fun toString(): String = value
    }

    enum class CardType(
        private val value: String,
    ) {
        VISA("visa"),
        MASTERCARD("mastercard"),
        AMEX("amex"),
        MAESTRO("maestro"),
        UNKNOWN("unknown"),
        ;

        override fun toString(): String = value
    }

    /**
     * Several constants share one value: PRODUCT, ALL_PRODUCT, CATEGORY, FAVORITES and
     * RECENTLY_VIEWED all give "category". Their toString text cannot tell them apart, so compare
     * the enum constants themselves.
     */
    enum class LinkType(
        private val value: String,
    ) {
        ALL_COLLECTION("allCollection"),
        PRODUCT("category"),
        ALL_PRODUCT("category"),
        CATEGORY("category"),
        CONTACT("contact"),
        FAVORITES("category"),
        RECENTLY_VIEWED("category"),
        BASKET("basket"),
        NOTIFICATION("notification"),
        MY_ORDER("order"),
        PAGE("page"),
        BLOG("blog"),
        SHOWCASE("showcase"),
        SHARE("share"),
        URL("url"),
        MY_ACCOUNT("profile"),
        ;

        override fun toString(): String = value
    }
}
