/*
 * Sends the app's analytics events to several services: Firebase, Facebook app events, Matomo,
 * Adjust, Branch, AppsFlyer, UXCam and the in-house AnalyticsClient. Each service sits behind its
 * own FeatureFlags switch. One shared instance comes from getInstance, and its constructor sets up
 * Firebase, Facebook when enabled, and a Matomo tracker that the whole application shares. Most
 * track helpers fill the reused pendingEvent and hand it to trackEvent, which applies a separate
 * exclusion list for each service before sending. Other helpers post to a single service directly.
 * Adjust calls need eventTokens, which loadEventMap decodes from an integration value; trackEvent
 * loads them, but the direct Adjust helpers do nothing until that has happened once.
 */
package analytics

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.belrito.BelritoApplication
import com.uxcam.UXCam
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import analytics.AnalyticsClient
import app.shopify.ApiModels
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import java.io.UnsupportedEncodingException
import java.util.Collections
import model.AnalyticsEvent
import model.CartItem
import model.CollectionTag
import model.FeatureFlags
import model.ProductItem
import org.json.JSONArray
import org.json.JSONObject
import org.matomo.sdk.Matomo
import org.matomo.sdk.QueryParams
import org.matomo.sdk.TrackMe
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.CustomVariables
import org.matomo.sdk.extra.EcommerceItems
import org.matomo.sdk.extra.TrackHelper
import util.MapUtils

/**
 * Normally reached through getInstance. The constructor reads settings from the default Realm and
 * may build the Matomo tracker, so building a second instance repeats that work, although the
 * tracker itself is reused from the application.
 */
class AnalyticsTracker @SuppressLint("MissingPermission")
constructor() {
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics
    @JvmField
    var eventLogger: AppEventsLogger? = null

    /**
     * Read from the "matomo" integration only when settings exist; null or empty means Matomo is
     * not set up. A non-numeric value makes Integer.parseInt throw out of the constructor.
     */
    var matomoSiteId: String? = null
    /**
     * The application-wide tracker copied in by the constructor; isMatomoEnabled treats null as
     * Matomo being off.
     */
    var matomoTracker: Tracker? = null
    /**
     * The base for every Matomo hit: it holds the visit-scope custom variables built by
     * addCustomVariables, and screen, event and order hits all start from it.
     */
    var visitVariables: TrackMe? = null
    @JvmField
    var pendingEvent = AnalyticsEvent()

    /**
     * Maps an event name to its Adjust token, for example "page_view" or "add_to_cart". It stays
     * null until loadEventMap has parsed the map, and every Adjust helper checks for null first.
     */
    var eventTokens: HashMap<String, String>? = null
    /**
     * The decoded JSON text. Once this is non-null, even as "", loadEventMap skips decoding on
     * later calls.
     */
    var eventMapJson: String? = null
    /**
     * The parsed form of eventMapJson; loadEventMap turns it into eventTokens.
     */
    var eventMap: JSONObject? = null

    companion object {

        @JvmField
        var instance: AnalyticsTracker? = null

        @JvmStatic
        fun getInstance(): AnalyticsTracker {
            return instance ?: run {
                instance = AnalyticsTracker()
                instance!!
            }
        }

        /**
         * Lays the badges of [product] (its list entity) over its image frame, as
         * [ProductImageLoader.Helper.load] does for the lists; the product detail screen's image.
         */
        @JvmStatic
        fun attach(product: model.Product?, frame: android.view.ViewGroup?, scaleBadges: Boolean, scale: Float) =
            ProductImageLoader.Helper.load(SessionManager.toListProduct(product), frame, scaleBadges, scale)
    }

    /**
     * Page keys for screen tracking. toString returns the lowercase key, not the constant name, so
     * callers must use toString (or string templates). For example BASKET gives "cart" and
     * ORDER_LIST gives "orders".
     */
    enum class PageType(private val v: String) {
        PRODUCT_LIST("product_list"),
        PRODUCT_DETAIL("product_detail"),

        /**
         * The key differs from the constant name here ("category_list" for CATEGORY_VIEW), as it
         * does for several other entries.
         */
        CATEGORY_VIEW("category_list"),
        NOTIFICATION_LIST("notification_list"),
        CONTACT("contact"),

        MAP("map"),
        COMPANY("company"),
        MENU("menu"),
        DOCUMENT("document"),
        CHAT_LIST("chat_list"),
        CHAT_DETAIL("chat_detail"),
        CHAT_NEW("chat_new_message"),
        PRODUCT_DETAIL_INFO("product_detail_info"),

        FEEDBACK("feedback"),
        SUPPORT("support"),
        GALLERY_LIST("gallery_list"),
        GALLERY_DETAIL("gallery_detail"),
        ORDER_LIST("orders"),
        ORDER_DETAIL("order_detail"),
        BASKET("cart"),
        BLOG_LIST_VIEW("blog_list"),
        BLOG_POST("blog_post_detail"),
        SHOWCASE("showcase"),
        PAGE("page"),
        WEB_PAGE("web_page"),
        FAVORITES_LIST("favorites_list"),
        RECENTLY_LIST("recently_viewed_list"),

        ADDRESS_LIST("address_list"),
        ADDRESS_CREATE("address_create"),
        ADDRESS_EDIT("address_edit"),
        CHECKOUT_REVIEW("checkout_review"),
        CREDIT_CART("credit_cart"),
        CREDIT_CART_ONWEB("credit_cart_onweb"),
        MY_ACCOUNT("my_account"),
        SEARCH_FILTER("search_filter");

        /**
         * Makes string use of a constant yield its key, for example "product_detail" for
         * PRODUCT_DETAIL.
         */
        override fun toString(): String {
            return v
        }
    }


    /**
     * Order matters here: Firebase is set up first and needs no settings. The Realm opened next
     * stays open until the end because settings is read from it. Facebook and the Matomo site id
     * are configured only when settings exist.
     */
    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(BelritoApplication.instance.applicationContext)
        val realm = io.realm.Realm.getDefaultInstance()
        // When there are no settings, neither Facebook nor Matomo is set up, matomoSiteId stays
        // null, and the Matomo block below is skipped.
        val settings = SessionManager.getSettings(realm)
        if (settings != null) {
            if (FeatureFlags.isFacebookEnabled()) {
                if (!TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
                    // The Facebook SDK is initialised at most once per process; later instances
                    // only create their own logger.
                    if (!FacebookSdk.isInitialized()) {
                        FacebookSdk.setApplicationId(FeatureFlags.getFacebookAppId())
                        FacebookSdk.sdkInitialize(BelritoApplication.instance)
                    }
                    eventLogger = AppEventsLogger.newLogger(BelritoApplication.instance.applicationContext)
                }
            }
            matomoSiteId = FeatureFlags.getIntegrationValue("matomo", "siteId")
        }

        // Matomo is built only when both settings and a site id are present. Otherwise
        // matomoTracker and visitVariables stay null and isMatomoEnabled returns false.
        if (settings != null && !TextUtils.isEmpty(matomoSiteId)) {
            val application = BelritoApplication.instance
            val siteId = matomoSiteId
            settings.getAppName()
            // The Matomo tracker is shared through the application and created only once
            var tracker: Tracker? = null
            // Locks on the application object so that two trackers built at the same moment cannot
            // both create a Matomo tracker; the second one finds the first one's tracker and
            // reuses it.
            synchronized(application) {
                tracker = application.matomoTracker
                if (tracker == null) {
                    if (siteId != null) {
                        val matomoUrl = FeatureFlags.getIntegrationValue("matomo", "matomoUrl")
                        val apiUrl = if (!TextUtils.isEmpty(matomoUrl)) "$matomoUrl/piwik.php" else matomoUrl
                        // The site id must parse as a decimal integer, for example "7" becomes 7;
                        // otherwise parseInt throws NumberFormatException.
                        val trackerConfig = TrackerBuilder(apiUrl, Integer.parseInt(siteId), "Default Tracker")
                        // With no base URL set, build() gives the tracker "https://<package>/".
                        val newTracker = trackerConfig.build(Matomo.getInstance(application))
                        // Interval 0: each hit is dispatched at once.
                        newTracker.setDispatchInterval(0L)
                        // setUserId writes the id both to the tracker and to its preferences under
                        // "tracker.userid", so the two stay the same across runs.
                        newTracker.setUserId(ShopUtils.getAndroidId())
                        // Stored on the application so that every later AnalyticsTracker picks up
                        // this same tracker instead of building another.
                        application.matomoTracker = newTracker
                    }
                    // Re-read from the application, so tracker stays null only when siteId was
                    // null.
                    tracker = application.matomoTracker
                }
            }
            matomoTracker = tracker

            // Fills custom variable slots 1 to 4 (app name, device id, app version, OS version)
            // and stores them once in visitVariables, so every hit carries them.
            val customVariables = CustomVariables()
            addCustomVariables(customVariables)
            visitVariables = TrackMe()
            visitVariables?.set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, customVariables.toString())
        }
        // Closes the Realm opened at the start; the settings object read from it must not be used
        // after this point.
        realm.close()
    }


    /**
     * Builds a Firebase item bundle. The price key is left out when price is null, so Firebase
     * sees no price rather than 0. For example ("42", "Shirt", 2, 19.9) gives item id "42", name
     * "Shirt", quantity 2 stored as a long, and price 19.9.
     */
    fun createItemBundle(
        id: String?,
        name: String?,
        quantity: Int,
        price: Double?
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity.toLong())
        if (price != null) {
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
        }
        return bundle
    }


    /**
     * Sends one screen view to Matomo and Firebase, each behind its own switch.
     */
    fun trackScreenView(screenName: String?) {
        // The Matomo path is "/" plus the name: "cart" becomes path "/cart" with title "cart". A
        // null name is still sent, as the string "/null".
        if (isMatomoEnabled()) {
            // Send all events to your Tracker instance
            TrackHelper.track(visitVariables).screen("/" + screenName).title(screenName).with(matomoTracker)
        }
        if (FeatureFlags.isFirebaseEnabled()) {
            val bundle = Bundle()
            // Firebase gets nothing for a null or empty name. Otherwise the name is used as both
            // screen name and screen class.
            if (!TextUtils.isEmpty(screenName)) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
        }
    }

    /**
     * Sends a page to the in-house client. Metadata is null when url is null, otherwise it is
     * {"url": url}; an empty url is still sent because only null is checked.
     */
    fun trackPageWithUrl(pageName: String?, url: String?) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        if (url == null) {
            AnalyticsClient.getInstance().send(pageName, null)
        } else {
            val metadata = hashMapOf<String, Any?>("url" to url)
            AnalyticsClient.getInstance().send(pageName, metadata)
        }
    }

    /**
     * With a null id the page goes out with no metadata, and url is dropped even if given. With an
     * id, metadata is {"id"} plus "url" only when url is non-empty.
     */
    fun trackPageWithIdUrl(pageName: String?, id: String?, url: String?) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        if (id == null) {
            AnalyticsClient.getInstance().send(pageName, null)
        } else {
            val metadata = hashMapOf<String, Any?>("id" to id)
            if (!TextUtils.isEmpty(url)) {
                metadata["url"] = url
            }
            AnalyticsClient.getInstance().send(pageName, metadata)
        }
    }

    /**
     * Sends nothing for a null or empty id. The "path" key is always present, with a null value.
     */
    fun trackCategoryPage(categoryId: String?) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        if (!TextUtils.isEmpty(categoryId)) {
            val eventApi = AnalyticsClient.getInstance()
            val metadata = HashMap<String, Any?>()
            metadata["entity"] = "categories"
            metadata["id"] = categoryId
            metadata["path"] = null
            eventApi.send("categoryPage", metadata)
        }
    }

    /**
     * Sends an Adjust page view under the "page_view" token, adding each value as both a callback
     * and a partner parameter. Without an id only page_name is sent; with an id, id is sent plus
     * url when it is non-empty, and page_name is not. This method does not call loadEventMap.
     */
    fun trackPageViewAdjust(pageName: String?, id: String?, url: String?) {
        if (!FeatureFlags.isAdjustEnabled()) return
        if (eventTokens != null) {
            val adjustEvent = AdjustEvent(eventTokens!!["page_view"])
            if (id == null) {
                adjustEvent.addCallbackParameter("page_name", pageName)
                adjustEvent.addPartnerParameter("page_name", pageName)
                Adjust.trackEvent(adjustEvent)
            } else {
                adjustEvent.addCallbackParameter("id", id)
                adjustEvent.addPartnerParameter("id", id)
                if (!TextUtils.isEmpty(url)) {
                    adjustEvent.addCallbackParameter("url", url)
                    adjustEvent.addPartnerParameter("url", url)
                }
                Adjust.trackEvent(adjustEvent)
            }
        }
    }

    /**
     * Branch custom event "page_view". page_name, id and url are added even when they are null.
     */
    fun trackPageViewBranch(pageName: String?, id: String?, url: String?) {
        if (!FeatureFlags.isBranchEnabled()) return
        val eventBranch = BranchEvent("page_view").setDescription("page_view").addCustomDataProperty("page_name", pageName)
        eventBranch.addCustomDataProperty("id", id)
        eventBranch.addCustomDataProperty("url", url)
        eventBranch.logEvent(BelritoApplication.instance.applicationContext)
    }

    /**
     * Routes a category view through pendingEvent and trackEvent, so every enabled service whose
     * filter admits CATEGORY_VIEW receives it. The value is cleared so the previous event's amount
     * is not carried over.
     */
    fun trackCategoryView(categoryId: String?) {
        val event = pendingEvent
        event.action = AnalyticsEvent.EventAction.CATEGORY_VIEW.toString()
        event.category = AnalyticsEvent.EventSource.CATEGORY.toString()
        event.name = categoryId
        event.value = null
        trackEvent(event)
    }

    /**
     * Uses Branch's standard VIEW_ITEMS event, marked by the description "category_view".
     */
    fun trackCategoryViewBranch(categoryId: String?) {
        if (!FeatureFlags.isBranchEnabled()) return
        val eventBranch = BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEMS)
        eventBranch.setDescription("category_view")
        eventBranch.addCustomDataProperty("categoryId", categoryId)
        eventBranch.logEvent(BelritoApplication.instance.applicationContext)
    }

    /**
     * Drops anything from the first "?" onwards before sending, so "123?key=abc" becomes "123".
     */
    fun trackOrderViewBranch(orderId: String?, eventName: String?) {
        if (!FeatureFlags.isBranchEnabled()) return
        // The "?" is escaped because split takes a regex here; element 0 is the text before the
        // first "?".
        val orderIdStr = if (orderId != null && orderId.contains("?")) {
            orderId.split("\\?".toRegex()).toTypedArray()[0]
        } else {
            orderId
        }
        val eventBranch = BranchEvent("order_viewed").setDescription("order_viewed").addCustomDataProperty("action", eventName)
        eventBranch.addCustomDataProperty("entity", "product")
        eventBranch.addCustomDataProperty("id", orderIdStr)
        eventBranch.logEvent(BelritoApplication.instance.applicationContext)
    }


    /**
     * Adjust "favourite" token, with entity "product" and the product id sent as both callback and
     * partner parameters.
     */
    fun trackFavouriteAdjust(productId: String?) {
        if (!FeatureFlags.isAdjustEnabled()) return
        if (eventTokens != null) {
            val adjustEvent = AdjustEvent(eventTokens!!["favourite"])

            adjustEvent.addCallbackParameter("entity", "product")
            adjustEvent.addPartnerParameter("entity", "product")

            adjustEvent.addCallbackParameter("id", productId)
            adjustEvent.addPartnerParameter("id", productId)

            Adjust.trackEvent(adjustEvent)
        }
    }
    /**
     * Strips the query part of the id in the same way as trackOrderViewBranch, then sends the
     * "order_viewed" token with action, entity and id.
     */
    fun trackOrderViewAdjust(orderId: String?, eventName: String?) {
        if (!FeatureFlags.isAdjustEnabled()) return
        if (eventTokens != null) {
            var orderIdStr = orderId
            if (orderIdStr != null && orderIdStr.contains("?")) {
                val strArr = orderIdStr.split("\\?".toRegex()).toTypedArray()
                orderIdStr = strArr[0]
            }
            val adjustEvent = AdjustEvent(eventTokens!!["order_viewed"])

            adjustEvent.addCallbackParameter("action", eventName)
            adjustEvent.addPartnerParameter("action", eventName)

            adjustEvent.addCallbackParameter("entity", "product")
            adjustEvent.addPartnerParameter("entity", "product")

            adjustEvent.addCallbackParameter("id", orderIdStr)
            adjustEvent.addPartnerParameter("id", orderIdStr)

            Adjust.trackEvent(adjustEvent)
        }
    }
    /**
     * Adjust "category_view" token carrying categoryId. Like the other direct Adjust helpers, it
     * does nothing until eventTokens is loaded.
     */
    fun trackCategoryViewAdjust(categoryId: String?) {
        if (!FeatureFlags.isAdjustEnabled()) return
        if (eventTokens != null) {
            val adjustEvent = AdjustEvent(eventTokens!!["category_view"])

            adjustEvent.addCallbackParameter("categoryId", categoryId)
            adjustEvent.addPartnerParameter("categoryId", categoryId)

            Adjust.trackEvent(adjustEvent)
        }
    }
    /**
     * Adjust add-to-cart event. The price sent is the sale price when that is non-null and
     * non-zero, otherwise the regular price, which is 0.0 when absent.
     */
    fun trackAddToCartAdjust(
        item: CartItem?,
        quantity: Int,
        origin: String?
    ) {
        if (!FeatureFlags.isAdjustEnabled()) return

        // item!! throws NullPointerException for a null item even when the token map is not loaded
        // yet.
        val productPrice: Double = item!!.getPrice()?.toDouble() ?: 0.0
        if (eventTokens != null) {
            val adjustEvent = AdjustEvent(eventTokens!!["add_to_cart"])
            val productSalePrice: Double? = item.getSalePrice()?.toDouble()

            adjustEvent.addCallbackParameter("productId", item.getProductId())
            adjustEvent.addPartnerParameter("productId", item.getProductId())

            adjustEvent.addCallbackParameter("variantId", item.getVariantId())
            adjustEvent.addPartnerParameter("variantId", item.getVariantId())

            adjustEvent.addCallbackParameter("quantity", quantity.toString())
            adjustEvent.addPartnerParameter("quantity", quantity.toString())

            // Example: with price 20 and sale price 15, "price" is "15.0". With a sale price of
            // null or 0, it is "20.0".
            adjustEvent.addCallbackParameter(
                "price",
                (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else productPrice).toString()
            )
            adjustEvent.addPartnerParameter(
                "price",
                (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else productPrice).toString()
            )

            // With no usable sale price, the value is null.toString(), so the parameter is the
            // literal text "null", not an absent parameter.
            adjustEvent.addCallbackParameter(
                "salePrice",
                (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else null).toString()
            )
            adjustEvent.addPartnerParameter(
                "salePrice",
                (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else null).toString()
            )

            // The currency is the store's currency code, not the checkout's.
            adjustEvent.addCallbackParameter(
                "currency",
                BelritoApplication.instance.getStoreCurrency().currencyCode
            )
            adjustEvent.addPartnerParameter(
                "currency",
                BelritoApplication.instance.getStoreCurrency().currencyCode
            )

            adjustEvent.addCallbackParameter("origin", origin)
            adjustEvent.addPartnerParameter("origin", origin)

            Adjust.trackEvent(adjustEvent)
        }
    }
    /**
     * Loads the Adjust token map at most once. The integration value is Base64 text, decoded to
     * UTF-8 JSON, parsed by ShopUtils.parseJson, and then converted into a map by Gson.
     */
    fun loadEventMap() {
        if (eventMapJson == null) {
            var eventMap: String? = FeatureFlags.getIntegrationValue(
                "adjust",
                "eventMapFile"
            )
            // Base64.decode throws IllegalArgumentException when the value is not valid Base64. An
            // empty value skips decoding and "" is stored instead.
            if (!TextUtils.isEmpty(eventMap)) {
                val data =
                    Base64.decode(eventMap, Base64.DEFAULT)
                try {
                    eventMap = String(data, charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                }
            } else {
                eventMap = ""
            }
            // Stored even when it is "", so the decode block never runs again; only the token
            // conversion below can still run on a later call.
            eventMapJson = eventMap
            // "this." is needed because the local eventMap string shadows the field inside this
            // block.
            if (this.eventMap == null) {
                this.eventMap = ShopUtils.parseJson(eventMap)
            }
        }
        // Out here, eventMap is the field again. Tokens are built only once, from the JSONObject's
        // text, and only when parsing produced an object.
        if (eventMap != null && eventTokens == null) {
            @Suppress("UNCHECKED_CAST")
            eventTokens = Gson().fromJson(eventMap.toString(), HashMap::class.java) as HashMap<String, String>?
        }
    }

    /** Start-up's name for [trackEvent] (the download and app-open events). */
    fun send(event: AnalyticsEvent) = trackEvent(event)

    /**
     * Sends one event to every enabled service in a fixed order: Branch, Adjust, Matomo, Firebase,
     * Facebook, UXCam, AppsFlyer. Each service has its own filter on event.action, so one call can
     * reach some services and not others. Only the Facebook part catches exceptions.
     */
    fun trackEvent(event: AnalyticsEvent) {
        if (FeatureFlags.isBranchEnabled()) {
            // The Branch content item is titled with the action and described with the name, and
            // its custom metadata holds the pair action to name.
            val buo = BranchUniversalObject()
            buo.setTitle(event.action)
            buo.setContentDescription(event.name)
            buo.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            val metadata = ContentMetadata()
            metadata.addCustomMetadata(event.action, event.name)
            buo.setContentMetadata(metadata)
            val eventBranch = BranchEvent(event.action)
            eventBranch.addContentItems(buo)
            eventBranch.logEvent(
                BelritoApplication.instance.applicationContext
            )
        }
        if (FeatureFlags.isAdjustEnabled()) {
            // Loads the token map if needed, then looks up the token by action. No map gives ""
            // and a missing key gives null; in both cases nothing is sent to Adjust.
            loadEventMap()
            val tokens = eventTokens
            val token: String? = if (tokens != null) tokens[event.action] else ""
            if (!TextUtils.isEmpty(token)) Adjust.trackEvent(AdjustEvent(token))
        }


        if (isMatomoEnabled()) {
            val tracker = matomoTracker
            // Each hit starts from a new TrackMe built from visitVariables, so that per-event
            // parameters are not set on the shared base object.
            val params = TrackMe(visitVariables)
            // Clears the URL path, so an event hit carries only the category, action, name and
            // value set below.
            params.set(QueryParams.URL_PATH, null)
            params.set(QueryParams.EVENT_CATEGORY, event.category)
            params.set(QueryParams.EVENT_ACTION, event.action)
            params.set(QueryParams.EVENT_NAME, event.name)
            val value = event.value
            if (value != null) {
                // The value goes out as Float text, for example 49.9f becomes "49.9"; when it is
                // null the value parameter is left out.
                val floatValue: Float = value
                synchronized(params) {
                    params.set(QueryParams.EVENT_VALUE, floatValue.toString())
                }
            }
            tracker!!.track(params)
        }
        // Firebase gets the event when Firebase is enabled, or when the action is DOWNLOAD, and
        // the action is not on the exclusion list. PRODUCT_VIEW passes only with category
        // FAVORITE, and SHARE is excluded only with category PRODUCT. For example a CATEGORY_VIEW
        // event is logged, while ADD_BASKET never is.
        if ((FeatureFlags.isFirebaseEnabled() || AnalyticsEvent.EventAction.DOWNLOAD.toString() == event.action) &&
            event.action != AnalyticsEvent.EventAction.OFFLINE_OPENED.toString() &&
            (event.category == AnalyticsEvent.EventSource.FAVORITE.toString() || event.action != AnalyticsEvent.EventAction.PRODUCT_VIEW.toString()) &&
            (event.action != AnalyticsEvent.EventAction.FAVOURITE.toString()) &&
            (event.action != AnalyticsEvent.EventAction.SHARE.toString() || event.category != AnalyticsEvent.EventSource.PRODUCT.toString()) &&
            event.action != AnalyticsEvent.EventAction.SEARCH_EVENT.toString() &&
            event.action != AnalyticsEvent.EventAction.ADD_BASKET.toString() &&
            event.action != AnalyticsEvent.EventAction.CHECKOUT_TYPE.toString() &&
            event.action != AnalyticsEvent.EventAction.LOGIN.toString() &&
            event.action != AnalyticsEvent.EventAction.SIGNUP.toString() &&
            event.action != AnalyticsEvent.EventAction.PUSH_NOTIFICATION_OPENED.toString() &&
            event.action != AnalyticsEvent.EventAction.ORDER_CREATED.toString() &&
            event.action != AnalyticsEvent.EventAction.REMOVE_BASKET.toString() &&
            event.action != AnalyticsEvent.EventAction.APP_OPEN.toString()
        ) {

            val bundle = Bundle()
            if (event.category != null) {
                bundle.putString("category", event.category)
            }
            bundle.putString("name", event.name)
            if (event.value != null) {
                // The value is logged as a string, for example 12.5f becomes "12.5", with no key
                // when it is null.
                bundle.putString("value", "" + event.value)
            }
            firebaseAnalytics.logEvent(event.action, bundle)
        }

        // Any exception from the Facebook calls is swallowed here, so UXCam and AppsFlyer below
        // still run.
        try {
            if (FeatureFlags.isFacebookEnabled()) {
                if (!TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
                    if (!FacebookSdk.isInitialized()) {
                        FacebookSdk.setApplicationId(FeatureFlags.getFacebookAppId())
                        FacebookSdk.sdkInitialize(BelritoApplication.instance)
                    }
                    // These actions never reach Facebook from this method. ORDER_CREATED and
                    // CHECKOUT_TYPE, for example, are sent instead through trackInitiatedCheckout.
                    if (event.action != AnalyticsEvent.EventAction.OFFLINE_OPENED.toString() &&
                        event.action != AnalyticsEvent.EventAction.PRODUCT_VIEW.toString() &&
                        event.action != AnalyticsEvent.EventAction.FAVOURITE.toString() &&
                        event.action != AnalyticsEvent.EventAction.ORDER_CREATED.toString() &&
                        event.action != AnalyticsEvent.EventAction.CHECKOUT_TYPE.toString() &&
                        event.action != AnalyticsEvent.EventAction.ADD_BASKET.toString()) {
                        // A search is turned into Facebook's fb_mobile_search with the event name
                        // as the search string; a null name sends nothing.
                        if (event.action == AnalyticsEvent.EventAction.SEARCH_EVENT.toString()) {
                            val searchString = event.name
                            if (FeatureFlags.isFacebookEnabled()) {
                                if (!TextUtils.isEmpty(FeatureFlags.getFacebookAppId())
                                    && null != searchString) {
                                    val searchBundle = Bundle()
                                    searchBundle.putString("fb_search_string", searchString)
                                    getEventLogger().logEvent("fb_mobile_search", searchBundle)
                                }
                            }
                        } else {
                            val appEventBundle = Bundle()
                            if (event.category != null) {
                                appEventBundle.putString("category", event.category)
                            }
                            appEventBundle.putString("name", event.name)
                            // When a value is present it is sent as the event's valueToSum, as a
                            // double; otherwise the event is logged without one. A null action
                            // sends nothing.
                            if (null != event.action && null != event.value) {
                                getEventLogger().logEvent(
                                    event.action, event.value.toDouble(),
                                    appEventBundle
                                )
                            } else if (null != event.action) {
                                getEventLogger().logEvent(
                                    event.action,
                                    appEventBundle
                                )
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // UXCam gets the same category, name and value keys as Firebase, with no exclusion list,
        // but only when the action is non-null.
        if (FeatureFlags.isIntegrationActive("uxcam")) {
            val map = HashMap<String, Any?>()
            if (event.category != null) map["category"] = event.category
            map["name"] = event.name
            if (event.value != null) map["value"] = "" + event.value
            if (event.action != null) UXCam.logEvent(event.action, map)
        }
        if (FeatureFlags.isAppsFlyerEnabled()) {
            // This block reads pendingEvent rather than event. The two are the same object when
            // the caller passed pendingEvent, as every helper in this class does.
            if (AnalyticsEvent.EventAction.SIGNUP.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.LOGIN.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.SEARCH_EVENT.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.PRODUCT_VIEW.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.CATEGORY_VIEW.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.SEARCH_EVENT.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.FAVOURITE.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.ADD_BASKET.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.CHECKOUT_TYPE.toString() != pendingEvent.action &&
                AnalyticsEvent.EventAction.ORDER_CREATED.toString() != pendingEvent.action
            ) {
                val map: HashMap<String, Any?> = HashMap()
                if (pendingEvent.category != null) map.put("category", pendingEvent.category)
                map.put("name", pendingEvent.name)
                if (pendingEvent.value != null) map.put("value", "" + pendingEvent.value)

                // AppsFlyerLogListener receives this tracker along with the result of the log
                // call.
                if (pendingEvent.action != null) AppsFlyerLib.getInstance().logEvent(
                    BelritoApplication.instance.applicationContext,
                    pendingEvent.action, map, AppsFlyerLogListener(this))
            }
        }
    }

    /**
     * Both conditions are needed: the tracker must have been built in the constructor, and the
     * integration flag can still switch Matomo off later without rebuilding it.
     */
    fun isMatomoEnabled(): Boolean {
        return matomoTracker != null && FeatureFlags.isIntegrationActive("matomo")
    }
    /**
     * The query part is stripped before the flag check, then the event is logged to the in-house
     * client with entity "order" and the stripped id.
     */
    fun trackOrderView(orderId: String?, eventName: String?) {
        var orderIdStr = orderId
        if (orderIdStr != null && orderIdStr.contains("?")) {
            val strArr = orderIdStr.split("\\?".toRegex()).toTypedArray()
            orderIdStr = strArr[0]
        }
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        val metadata = MapUtils.of("entity", "order",
            "id", orderIdStr)
        AnalyticsClient.getInstance().logEvent(eventName, metadata)
    }
    fun trackProductView(productId: String?, eventName: String?) {
        // Logs a product event to the in-house client under the caller's event name, with entity
        // "product".
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        val metadata = MapUtils.of("entity", "product",
            "id", productId)
        AnalyticsClient.getInstance().logEvent(eventName, metadata)
    }
    fun trackCustomerView(customerId: String?, eventName: String?) {
        // Used by trackOrderFunnel when there is no checkout, with the funnel step as the event
        // name.
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        val metadata = MapUtils.of("entity", "customer",
            "id", customerId)
        AnalyticsClient.getInstance().logEvent(eventName, metadata)
    }


    /**
     * Creates the Facebook logger on first use, so Facebook calls work even when the constructor
     * did not create one.
     */
    fun getEventLogger(): AppEventsLogger {
        if (null == eventLogger) {
            eventLogger =
                AppEventsLogger.newLogger(BelritoApplication.instance.applicationContext)
        }
        return eventLogger!!
    }

    /** The checkout made from the basket (CheckoutCreateHandler) is tracked as an initiated checkout. */
    fun trackOrderCreated(checkoutId: String?, count: Int, currency: String?, amount: Double?) =
        trackInitiatedCheckout(checkoutId, count, currency, amount)

    /**
     * Facebook only. It needs an app id, a sku and a currency, or nothing is sent. A null amount
     * is sent as 0.0, for example 3 items in "EUR" with no amount.
     */
    fun trackInitiatedCheckout(
        sku: String?,
        count: Int,
        currency: String?,
        amount: Double?
    ) {
        if (FeatureFlags.isFacebookEnabled()) {
            if (!TextUtils.isEmpty(FeatureFlags.getFacebookAppId())
                && null != sku && null != currency
            ) {
                val initiatedCheckoutBundle = Bundle()
                initiatedCheckoutBundle.putString("fb_content_id", sku)
                initiatedCheckoutBundle.putInt("fb_num_items", count)
                initiatedCheckoutBundle.putString("fb_currency", currency)
                getEventLogger().logEvent(
                    "fb_mobile_initiated_checkout",
                    amount ?: 0.0, initiatedCheckoutBundle
                )
            }
        }
    }

    /**
     * Branch add-to-cart, using the same price rule as trackAddToCartAdjust: the sale price when
     * non-null and non-zero, otherwise the price.
     */
    fun trackAddToCartBranch(
        item: CartItem?,
        quantity: Int,
        origin: String?
    ) {
        if (!FeatureFlags.isBranchEnabled()) return


        val productPrice: Double = item!!.getPrice()?.toDouble() ?: 0.0
        val productSalePrice: Double? = item.getSalePrice()?.toDouble()

        val buo = BranchUniversalObject()
        buo.setTitle("ADD TO CART")
        buo.setCanonicalIdentifier(item.getProductId())
        buo.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        val metadata = ContentMetadata()
        metadata.addCustomMetadata("productId", item.getProductId())
        metadata.addCustomMetadata("variantId", item.getVariantId())
        metadata.addCustomMetadata("quantity", quantity.toString())
        metadata.addCustomMetadata(
            "price",
            (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else productPrice).toString()
        )
        metadata.addCustomMetadata(
            "salePrice",
            (if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else null).toString()
        )
        metadata.addCustomMetadata(
            "currency",
            BelritoApplication.instance.getStoreCurrency().currencyCode
        )
        metadata.addCustomMetadata("origin", origin)
        buo.setContentMetadata(metadata)
        if (productSalePrice != null && productSalePrice != 0.0) {
            item.getSalePrice()
        }
        CurrencyType.valueOf(BelritoApplication.instance.getStoreCurrency().currencyCode)
        // CurrencyType.valueOf throws IllegalArgumentException when the store currency code does
        // not name one of Branch's CurrencyType constants.
        val eventBranch = BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
        eventBranch.addContentItems(buo)
        eventBranch.setDescription("ADD TO CART")
        eventBranch.setCurrency(CurrencyType.valueOf(BelritoApplication.instance.getStoreCurrency().currencyCode))
        eventBranch.logEvent(BelritoApplication.instance.applicationContext)

    }
    /**
     * Sends add-to-cart to the in-house client: the chosen price, the raw sale price only when it
     * is non-zero, the store currency code and the current basket id.
     */
    fun trackAddToCartCustom(
        item: CartItem?,
        quantity: Int,
        origin: String?
    ) {

        if (!FeatureFlags.isAnalyticsClientEnabled()) return

        // item!! throws for a null item, but only after the flag check, so nothing throws while
        // the client is disabled.
        val productPrice: Double = item!!.getPrice()?.toDouble() ?: 0.0
        val productSalePrice: Double? = item.getSalePrice()?.toDouble()
        val eventApi = AnalyticsClient.getInstance()
        eventApi.trackAddToCart(
            item.getProductId(),
            item.getVariantId(),
            quantity,
            if (productSalePrice != null && productSalePrice != 0.0) productSalePrice else productPrice,
            if (productSalePrice != null && productSalePrice != 0.0) item.getSalePrice() else null,
            BelritoApplication.instance.getStoreCurrency().currencyCode,
            origin,
            BelritoApplication.instance.getBasketId(),
            null
        )


    }
    /**
     * Both the Firebase and Facebook filters exclude OFFLINE_OPENED, so this reaches only Branch,
     * Adjust, Matomo, UXCam and AppsFlyer.
     */
    fun trackOfflineOpened(offlineObjectName: String?) {
        val event = pendingEvent
        event.action = AnalyticsEvent.EventAction.OFFLINE_OPENED.toString()
        event.category = AnalyticsEvent.EventSource.APPLICATION.toString()
        event.name = offlineObjectName
        event.value = null
        trackEvent(event)
    }
    /**
     * Fills Matomo custom variable slots 1 to 4. Slot 1 is skipped when the app name is empty, so
     * it can be missing while slots 2 to 4 are always set. The Realm is closed by use.
     */
    fun addCustomVariables(customVariables: CustomVariables) {
        val appName = io.realm.Realm.getDefaultInstance().use { SessionManager.getSettings(it).getAppName() }
        if (!TextUtils.isEmpty(appName)) {
            customVariables.put(
                1,
                "appName", appName
            )
        }
        customVariables.put(
            2,
            "deviceId", ShopUtils.getAndroidId()
        )
        customVariables.put(
            3,
            "appVersion", ShopUtils.getAppVersionName()
        )
        customVariables.put(
            4,
            "osVersion", Build.VERSION.RELEASE
        )
    }
    /**
     * Without a checkout id, the funnel step is logged as a customer event for the signed-in
     * customer, and nothing is sent when no one is signed in. With a checkout id, "orderFunnel"
     * goes out with that id as basketId.
     */
    fun trackOrderFunnel(
        step: String?
    ) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        val basketId: String?
        if (BelritoApplication.instance.checkout == null ||
            BelritoApplication.instance.checkout.getId() == null) {
            io.realm.Realm.getDefaultInstance().use { realm ->
                val profile = SessionManager.getCustomer(realm)
                if (profile != null && !TextUtils.isEmpty(profile.getCustomerId())) {
                    getInstance().trackCustomerView(profile.getCustomerId(), step)
                }
            }
        } else {
            val eventApi = AnalyticsClient.getInstance()
            basketId = BelritoApplication.instance.checkout.getId().toString()

            val metadata = HashMap<String, Any?>()
            metadata["basketId"] = basketId
            metadata["step"] = step
            eventApi.send("orderFunnel", metadata)
        }

    }

    /** The basket's name for [trackRemoveFromCartCustom] (basket rows and quantity changes). */
    fun trackRemoveFromCart(id: String?, variantId: String?, quantity: Int) =
        trackRemoveFromCartCustom(id, variantId, quantity)

    /**
     * Sends "removeFromCart" to the in-house client with entity "products", the id and variant,
     * the quantity as a number and the current basket id.
     */
    fun trackRemoveFromCartCustom(
        id: String?,
        variantId: String?,
        quantity : Int
    ) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return

        val eventApi = AnalyticsClient.getInstance()
        val basketId = BelritoApplication.instance.getBasketId()
        val metadata = HashMap<String, Any?>()
        metadata["entity"] = "products"
        metadata["id"] = id
        metadata["variant"] = variantId
        metadata["quantity"] = quantity
        metadata["basketId"] = basketId
        eventApi.logEvent("removeFromCart", metadata)
    }

    /**
     * Tracks a finished order from the current checkout. It sends the ORDER_CREATED event with the
     * subtotal as its value, then, when an order id is given, the in-house order success and
     * per-product conversions and Branch's purchase event. Matomo's ecommerce order follows, and
     * checkoutInfo is cleared at the end.
     */
    fun trackOrderCreated(orderId: String?) {
        val event = pendingEvent
        val basket: ApiModels.Basket? = BelritoApplication.instance.checkout
        // The ORDER_CREATED event and everything tied to the order id need a checkout. The Matomo
        // block further down does not depend on this check.
        if (basket != null) {
            val basketName = BelritoApplication.instance.getBasketId()
            val orderValue = ShopUtils.parseFloatSafe(basket.getSubtotalPrice().getAmount())
            event.action = AnalyticsEvent.EventAction.ORDER_CREATED.toString()
            event.category = AnalyticsEvent.EventSource.BASKET.toString()
            event.name = basketName
            // The subtotal becomes the event value, so services that take a value (Matomo,
            // Facebook, UXCam) receive the amount before tax and shipping.
            event.value = orderValue
            trackEvent(event)
            if (!TextUtils.isEmpty(orderId)) {
                var orderIdR = orderId
                // An order id such as "998?key=x" becomes "998" for every service below.
                if (orderId != null && orderId.contains("?")) {
                    val temp = orderId.split("\\?".toRegex()).toTypedArray()
                    orderIdR = temp[0]
                }
                if (FeatureFlags.isAnalyticsClientEnabled()) {
                    val checkout = BelritoApplication.instance.checkout
                    val totalAmount = ShopUtils.parseFloatSafe(checkout.getTotalPrice().getAmount())
                    val orderIds = orderIdR
                    var orderIdNew = orderIds
                    if (orderIds != null && orderIds.contains("?")) {
                        orderIdNew = orderIds.split("\\?".toRegex()).toTypedArray()[0]
                    }
                    // One conversion line per known product: id, variant, quantity, price, discountedPrice,
                    // currency, supplierId.
                    val products: ArrayList<Map<String, Any?>> = ArrayList()
                    val totalValue = totalAmount.toDouble()
                    // The discount in cents: line items at their own prices, less the subtotal.
                    val discountValue = (checkout.getLineItems().getEdges().sumOf {
                        // Each unit price is rounded to cents before multiplying by quantity,
                        // which keeps double drift out of the sum. Example: 19.99 x 2 and 10.00 x
                        // 1 give 3998 + 1000 = 4998 cents; a subtotal of 45.00 is 4500, so the
                        // discount is 498 / 100.0 = 4.98.
                        Math.round(ShopUtils.parseDoubleSafe(it.getNode().getVariant().getPrice().getAmount()) * 100) * it.getNode().getQuantity()
                    } - Math.round(ShopUtils.parseDoubleSafe(checkout.getSubtotalPrice().getAmount()) * 100)) / 100.0

                    val basketId: String?
                    var basketIdVal: String?

                    val iterator: Iterator<*> =
                        checkout.getLineItems().getEdges().iterator()
                    while (iterator.hasNext()) {
                        val item: ApiModels.BasketItem = (iterator.next() as ApiModels.BasketItemEntry).getNode()
                        // The product is looked up locally by the variant id passed through
                        // ShopUtils.decodeBase64; a line with no local match still appears in
                        // names but adds no conversion.
                        val product = SessionManager.findProduct(
                            io.realm.Realm.getDefaultInstance(),
                            ShopUtils.decodeBase64(item.getVariant().getId().toString())
                        )
                        // The line's name is its title followed by each collection name after "-".
                        // For example "Shirt" in collections "Men" and "Sale" becomes
                        // "Shirt-Men-Sale".
                        val collections: StringBuilder =
                            StringBuilder(item.getTitle())
                        if (product != null) {
                            val collectionTags: io.realm.RealmList<CollectionTag> =
                                product.getCollections()
                            for (collectionTag in collectionTags) {
                                collections.append("-").append(collectionTag.getName())
                            }
                        }
                        val productId = item.getVariant().getId().toString()
                        ShopUtils.parseFloatSafe(
                            item.getVariant().getPrice().getAmount()
                        )

                        // The price is the local product's regular price, 0.0 when unknown, not
                        // the checkout line's price.
                        var originalPrice = 0.0
                        if (product != null && product.getPrice() != null) {
                            originalPrice = product.getPrice()!!.toDouble()
                        }
                        // Only lines whose product was found locally become conversion entries.
                        product?.let {
                            products.add(
                                linkedMapOf(
                                    "id" to collections.toString(),
                                    "variant" to productId,
                                    "quantity" to item.getQuantity(),
                                    "price" to originalPrice,
                                    "discountedPrice" to (if (it.getSalePrice() != null) it.getSalePrice() else null),
                                    "currency" to checkout.getCurrencyCode(),
                                    "supplierId" to null
                                )
                            )
                        }
                    }
                    // The basket id has its query part removed in the same way as the order id.
                    basketId = BelritoApplication.instance.checkout.getId().toString()
                    basketIdVal = basketId
                    if (basketId != null && basketId.contains("?")) {
                        val strArr = basketId.split("\\?".toRegex()).toTypedArray()
                        basketIdVal = strArr[0]
                    }
                    val eventApi = AnalyticsClient.getInstance()
                    val metadata = HashMap<String, Any?>()
                    metadata["basketId"] = basketIdVal
                    metadata["orderId"] = orderIdNew
                    metadata["totalAmount"] = totalValue
                    metadata["discountAmount"] = discountValue
                    // The discount, coupon, promotion and payment method names are always sent as
                    // null, so the keys are present with no value.
                    metadata["discountName"] = null
                    metadata["couponName"] = null
                    metadata["promotionName"] = null
                    metadata["paymentMethod"] = null
                    eventApi.send("orderSuccess", metadata)
                    // One "conversion" call per collected product. Each one carries orderId and
                    // entity "products" followed by the product's own keys.
                    for (product in products) {
                        val conversion = MapUtils.of("orderId", orderIdNew, "entity", "products")
                        conversion.putAll(product)
                        eventApi.logEvent("conversion", conversion)
                    }
                }
                if (orderIdR != null && orderIdR.contains("?")) {
                    val strArr = orderIdR.split("\\?".toRegex()).toTypedArray()
                    orderIdR = strArr[0]
                }
                // Branch INITIATE_PURCHASE, with the stripped order id as transaction id and the
                // store currency.
                if (FeatureFlags.isBranchEnabled()) {
                    val buo = BranchUniversalObject()
                    val checkout = BelritoApplication.instance.checkout
                    val iterator: Iterator<*> =
                        checkout.getLineItems().getEdges().iterator()
                    while (iterator.hasNext()) {
                        val item = (iterator.next() as ApiModels.BasketItemEntry).getNode()
                        val product = SessionManager.findProduct(
                            io.realm.Realm.getDefaultInstance(),
                            ShopUtils.decodeBase64(item.getVariant().getId().toString())
                        )
                        val collections: StringBuilder =
                            StringBuilder(item.getTitle())
                        if (product != null) {
                            val collectionTags: io.realm.RealmList<CollectionTag> =
                                product.getCollections()
                            for (collectionTag in collectionTags) {
                                collections.append("-").append(collectionTag.getName())
                            }
                        }
                        val productId = item.getVariant().getId().toString()
                        var originalPrice = 0.0
                        if (product != null && product.getPrice() != null) {
                            originalPrice = product.getPrice()!!.toDouble()
                        }
                        product?.let {
                            buo.setTitle("order_created")
                            buo.setCanonicalIdentifier(productId)
                            buo.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            val metadata = ContentMetadata()
                            metadata.addCustomMetadata("productId", it.getExternalId())
                            metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                            metadata.setQuantity(item.getQuantity().toDouble())
                            metadata.setProductVariant(collections.toString())
                            // The checkout's currency code must name a CurrencyType constant, or
                            // valueOf throws IllegalArgumentException.
                            metadata.setPrice(originalPrice, CurrencyType.valueOf(checkout.getCurrencyCode()))
                            buo.setContentMetadata(metadata)
                        }
                    }
                    val eventBranch = BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                    eventBranch.addContentItems(buo)
                    eventBranch.setTransactionID(orderIdR)
                    eventBranch.setDescription("order_created")
                    eventBranch.setCurrency(CurrencyType.valueOf(BelritoApplication.instance.getStoreCurrency().currencyCode))
                    eventBranch.logEvent(BelritoApplication.instance.applicationContext)
                }
            }
        }

        // Matomo ecommerce order. Line prices and totals are converted to whole cents, and the
        // basket id is used as the order id.
        if (isMatomoEnabled()) {

            val basket =
                BelritoApplication.instance.checkout
            val items = EcommerceItems()
            val iterator: Iterator<*> =
                basket.getLineItems().getEdges().iterator()
            while (iterator.hasNext()) {
                val item: ApiModels.BasketItem = (iterator.next() as ApiModels.BasketItemEntry).getNode()
                val product = SessionManager.findProduct(
                    io.realm.Realm.getDefaultInstance(),
                    ShopUtils.decodeBase64(item.getVariant().getId().toString())
                )
                val collections: StringBuilder =
                    StringBuilder(item.getTitle())
                if (product != null) {
                    val collectionTags: io.realm.RealmList<CollectionTag> =
                        product.getCollections()
                    for (collectionTag in collectionTags) {
                        collections.append("-").append(collectionTag.getName())
                    }
                }
                val productId = item.getVariant().getId().toString()
                // Example: "19.99" gives 19.99f x 100, about 1998.9999, which rounds to 1999
                // cents.
                val price: Int? = Math.round(
                    ShopUtils.parseFloatSafe(
                        item.getVariant().getPrice().getAmount()
                    ) * 100.0f
                )
                val quantity: Int? = item.getQuantity()
                val itemName: String? = collections.toString()
                // Sent as [product id, name, "", price, quantity].
                items.addItem(
                    EcommerceItems.Item(productId).name(itemName).category("").price(price).quantity(quantity)
                )
            }

            // Total, subtotal and tax are in cents here and are rounded only when they are passed
            // to TrackHelper.
            val totalAmount = ShopUtils.parseFloatSafe(basket.getTotalPrice().getAmount()) * 100.0f
            val subtotalAmount = ShopUtils.parseFloatSafe(basket.getSubtotalPrice().getAmount()) * 100.0f
            val taxAmount = ShopUtils.parseFloatSafe(basket.getTotalTax().getAmount()) * 100.0f
            val discountAmount = 0.0f
            // Total minus subtotal minus tax (the shipping), in cents. For example 110.00 - 100.00 - 5.00 = 5.00, which
            // becomes 500.
            val remainderAmount = (ShopUtils.parseFloatSafe(basket.getTotalPrice().getAmount()) -
                    ShopUtils.parseFloatSafe(basket.getSubtotalPrice().getAmount()) -
                    ShopUtils.parseFloatSafe(basket.getTotalTax().getAmount())) * 100.0f

            // The rounded cent values from above; discountAmount is 0, so the discount is always 0.
            TrackHelper.track(visitVariables)
                .order(BelritoApplication.instance.getBasketId(), Math.round(totalAmount))
                .subTotal(Math.round(subtotalAmount))
                .tax(Math.round(taxAmount))
                .shipping(Math.round(remainderAmount))
                .discount(Math.round(discountAmount * 100.0f))
                .items(items)
                .with(matomoTracker)
        }

        // Cleared after all tracking, including when there was no checkout.
        BelritoApplication.instance.checkoutInfo = ""
    }



    /**
     * A null productId sends nothing. Without a usable product the event is the menu chat request,
     * named "ANDROID". Otherwise it is the product chat request, named with product.getProductId()
     * rather than the productId argument.
     */
    fun trackChatRequest(productId: String?, product: ProductItem?) {
        if (productId == null) return

        val productIdNew: String?
        if (product == null || TextUtils.isEmpty(product.getProductId())) {
            val event = pendingEvent
            event.action = AnalyticsEvent.EventAction.CHAT_REQUEST_FROM_MENU.toString()
            event.category = AnalyticsEvent.EventSource.CHAT.toString()
            event.name = "ANDROID"
            event.value = null
            trackEvent(event)
        } else {
            productIdNew = product.getProductId()
            val event = pendingEvent
            event.action = AnalyticsEvent.EventAction.CHAT_REQUEST_FROM_PRODUCT.toString()
            event.category = AnalyticsEvent.EventSource.CHAT.toString()
            event.name = productIdNew
            event.value = null
            trackEvent(event)
        }
    }
    /**
     * Same as trackPageWithUrl, but with an id: metadata is null without an id and {"id": id} with
     * one.
     */
    fun trackPageWithId(pageName: String?, id: String?) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
        if (id == null) {
            AnalyticsClient.getInstance().send(pageName, null)
        } else {
            val metadata = hashMapOf<String, Any?>("id" to id)
            AnalyticsClient.getInstance().send(pageName, metadata)
        }
    }

    /**
     * Unlike the other page helpers, this one always sends a map, which is empty when origin is
     * null or empty.
     */
    fun trackPageWithOrigin(pageName: String?, id: String?, origin : String?) {
        if (!FeatureFlags.isAnalyticsClientEnabled()) return
            val metadata = java.util.HashMap<String, Any>()
            if (!TextUtils.isEmpty(origin)) {
                metadata["origin"] = origin!!
            }
            AnalyticsClient.getInstance().send(pageName, metadata)
    }
    /**
     * Chooses the event by list type. A null type or "SEARCH" sends nothing. "RECENTLY_VIEWED" and
     * "FAVORITES" fill the recent and favourite events, and any other type goes through
     * setProductView. Except for "SEARCH", a null product throws at product!!.
     */
    fun trackProductListView(listType: String?, product: ProductItem?) {
        if (listType == null) {
            return
        }

        when (listType) {
            "RECENTLY_VIEWED" -> {
                val event1 = pendingEvent
                val productId1 = product!!.getProductId()
                event1.action = AnalyticsEvent.EventAction.RECENT_PRODUCT_VIEW.toString()
                event1.category = AnalyticsEvent.EventSource.RECENT.toString()
                event1.name = productId1
                event1.value = null
                trackEvent(event1)
            }
            "FAVORITES" -> {
                val event2 = pendingEvent
                val productId2 = product!!.getProductId()
                // This action is not in Firebase's exclusion list, so favourite-list views reach
                // Firebase.
                event2.action = AnalyticsEvent.EventAction.FAVORI_PRODUCT_VIEW.toString()
                event2.category = AnalyticsEvent.EventSource.FAVORITE.toString()
                event2.name = productId2
                event2.value = null
                trackEvent(event2)
            }
            "SEARCH" -> {
            }
            else -> {
                val event3 = pendingEvent
                event3.setProductView(product!!.getProductId())
                trackEvent(event3)
            }
        }
    }

    /**
     * Branch custom event "remove_from_cart". A null id becomes an empty canonical identifier, and
     * the quantity is sent as text.
     */
    fun trackRemoveFromCartBranch(
        id: String?,
        variantId: String?,
        quantity : Int
    ) {
        if (!FeatureFlags.isBranchEnabled()) return

        val buo = BranchUniversalObject()
        buo.setTitle("REMOVE FROM CART")
        buo.setCanonicalIdentifier(id.orEmpty())
        buo.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        val metadata = ContentMetadata()
        metadata.addCustomMetadata("productId", id)
        metadata.addCustomMetadata("variantId", variantId)
        buo.setContentMetadata(metadata)
        val eventBranch = BranchEvent("remove_from_cart")
        eventBranch.addContentItems(buo)
        eventBranch.setDescription("REMOVE FROM CART")
        eventBranch.addCustomDataProperty("quantity", quantity.toString())
        eventBranch.logEvent(BelritoApplication.instance.applicationContext)
    }

    /**
     * Adjust "remove_from_cart" token with productId, variantId and quantity as both callback and
     * partner parameters. Nothing is sent until eventTokens is loaded.
     */
    fun trackRemoveFromCartAdjust(
        id: String?,
        variantId: String?,
        quantity : Int
    ) {
        if (!FeatureFlags.isAdjustEnabled()) return
        if (eventTokens != null) {

            val adjustEvent = AdjustEvent(
                eventTokens!!["remove_from_cart"]
            )

            adjustEvent.addCallbackParameter("productId", id)
            adjustEvent.addPartnerParameter("productId", id)

            adjustEvent.addCallbackParameter("variantId", variantId)
            adjustEvent.addPartnerParameter("variantId", variantId)

            adjustEvent.addCallbackParameter("quantity", quantity.toString())
            adjustEvent.addPartnerParameter("quantity", quantity.toString())

            Adjust.trackEvent(adjustEvent)
        }
    }

    /** A list screen's view (the product list screens' name for [trackScreenView]). */
    fun logScreen(screenName: String?) = trackScreenView(screenName)

    /** A page's view, by page type (the menu's name for [trackScreenView]). */
    fun trackPage(pageName: String?) = trackScreenView(pageName)

    /** The product screens' name for [trackEvent]. */
    fun sendEvent(event: AnalyticsEvent) = trackEvent(event)

    /** The favourite button's name for [trackProductView]. */
    fun logProductEvent(productId: String?, eventName: String?) = trackProductView(productId, eventName)

    /** The favourite button's name for [trackFavouriteAdjust]. */
    fun notifyProductChanged(productId: String?) = trackFavouriteAdjust(productId)

    /** A page of the in-house analytics client (the list screens' name for [trackPageWithId]). */
    fun logEvent(pageName: String?, id: String?) = trackPageWithId(pageName, id)

    /** The category list's names for the category view of the tracker, Branch and Adjust. */
    fun logCategoryViewed(categoryId: String?) = trackCategoryView(categoryId)

    /**
     * Branch only, so nothing is sent while Branch is off.
     */
    fun logCollectionOpened(categoryId: String?) = trackCategoryViewBranch(categoryId)

    /**
     * Adjust only. This path does not call loadEventMap, so it has no effect until something else
     * has loaded the tokens.
     */
    fun logCategoryVisit(categoryId: String?) = trackCategoryViewAdjust(categoryId)

    /** The product detail screen's names for [pendingEvent], [trackEvent] and [eventTokens]. */
    val screenEvent: AnalyticsEvent
        get() = pendingEvent

    fun sendScreenEvent(event: AnalyticsEvent) = trackEvent(event)

    /**
     * Null until loadEventMap has run with a usable map.
     */
    val adjustTokens: HashMap<String, String>?
        get() = eventTokens
}
