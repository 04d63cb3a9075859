package analytics

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.shopify.ApiModels
import app.shopify2.ErrorLogger
import app.shopify2.ResultCallback3
import com.belrito.BelritoApplication
import com.belrito.R
import com.belrito.base.fragment.BaseFragment
import event.BasketUpdatedEvent
import event.ChatUpdatedEvent
import io.realm.Realm
import io.swagger.client.ApiCallback
import io.swagger.client.ApiException
import io.swagger.client.api.ApplicationConfigEndpointsApi
import io.swagger.client.model.Chat
import io.swagger.client.model.CustomerInfoRequestDto
import model.CartItem
import model.ChatEntry
import model.ChatMessage
import model.CurrencyInfo
import model.FeatureFlags
import model.ItemResult
import model.MenuItem
import model.PickUpLocation
import model.Product
import model.ProductItem
import model.ThemeEntity
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class ShopUtils {
    /**
     * The app-wide helpers that screens, adapters and callbacks share: ids, numbers, the theme's
     * colours and fonts, the @inContext directives of Storefront requests, screen lookup by key,
     * keyboard, network and preference helpers.
     */
    companion object {
        /** Products asked for per page; lists fill up to this many before they are shown. */
        const val PAGE_SIZE = 20

        private const val DEFAULT_PRIMARY = "#F74962"
        private const val DEFAULT_SECONDARY = "#29D093"
        private const val DEFAULT_BUTTON_TEXT = "#FFFFFF"
        private const val PICK_UP_KEY = "selectedPickUp"

        private fun preferences(): SharedPreferences = BelritoApplication.instance.preferences

        private fun theme(): ThemeEntity? =
            try {
                SessionManager.getThemeSettings(Realm.getDefaultInstance())
            } catch (e: Exception) {
                null
            }

        private fun parseColorOr(value: String?, fallback: String): Int =
            try {
                Color.parseColor(if (value.isNullOrEmpty()) fallback else value)
            } catch (e: IllegalArgumentException) {
                Color.parseColor(fallback)
            }

        // ---------------------------------------------------------------- ids

        /** A Shopify product id as a global id: a bare id gets the Product prefix, a gid stays. */
        @JvmStatic
        fun toGlobalId(id: String?): String = toGid(id, "Product")

        /** The same global product id, under the name the showcase links use. */
        @JvmStatic
        fun toProductGid(id: String?): String = toGlobalId(id)

        /** A variant id as a global id (gid://shopify/ProductVariant/...). */
        @JvmStatic
        fun toVariantGid(id: String?): String = toGid(id, "ProductVariant")

        /** A collection id as a global id (gid://shopify/Collection/...). */
        @JvmStatic
        fun toCollectionGid(id: String?): String = toGid(id, "Collection")

        private fun toGid(id: String?, type: String): String {
            val plain = decodeBase64(id ?: "")
            return if (plain.startsWith("gid://")) plain else "gid://shopify/$type/$plain"
        }

        /**
         * Older Storefront versions hand out Base64-encoded global ids. A Base64 gid is decoded;
         * anything else (a plain gid, a numeric id) comes back unchanged.
         */
        @JvmStatic
        fun decodeBase64(value: String?): String {
            if (value == null) return ""
            if (value.startsWith("gid://")) return value
            return try {
                val decoded = String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
                if (decoded.startsWith("gid://")) decoded else value
            } catch (e: IllegalArgumentException) {
                value
            }
        }

        /** The plain global id of a Storefront [ID] (or any id object), Base64 decoded. */
        @JvmStatic
        fun decodeGid(id: Any?): String = decodeBase64(id?.toString())

        /** The numeric part of a global id ("gid://shopify/ProductVariant/42?key=x" gives 42), or 0. */
        @JvmStatic
        fun extractNumericId(id: Any?): Long {
            val tail = decodeGid(id).substringAfterLast('/').substringBefore('?')
            return tail.toLongOrNull() ?: 0L
        }

        /**
         * The highest price the price-range filters of a Storefront answer ([filters], ApiModels.Filter)
         * allow: each value's input is {"price":{"min":..,"max":..}}. Null when no filter has one.
         */
        @JvmStatic
        fun getFilterMaxValue(filters: List<*>?): Float? {
            var max: Float? = null
            filters?.forEach { filter ->
                if (filter !is ApiModels.Filter || filter.type != "PRICE_RANGE") return@forEach
                filter.values?.forEach { value ->
                    val price = try {
                        JSONObject(value.input ?: "").optJSONObject("price")
                    } catch (e: JSONException) {
                        null
                    }
                    if (price != null && price.has("max")) {
                        val candidate = price.optDouble("max").toFloat()
                        if (max == null || candidate > max!!) max = candidate
                    }
                }
            }
            return max
        }

        /** The numeric collection id of a collection gid, as the filter and search requests take it. */
        @JvmStatic
        fun getCollectionId(id: String?): String {
            if (id.isNullOrEmpty()) return ""
            val numeric = extractNumericId(id)
            return if (numeric != 0L) numeric.toString() else id
        }

        // ---------------------------------------------------------------- numbers and text

        /** A number from text, 0 when it is missing or not a number. */
        @JvmStatic
        fun parseDoubleSafe(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

        @JvmStatic
        fun parseFloatSafe(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f

        /** A price amount as the line models keep it. */
        @JvmStatic
        fun parsePrice(value: String?): Double = parseDoubleSafe(value)

        @JvmStatic
        fun parseJson(value: String?): JSONObject =
            try {
                JSONObject(value ?: "")
            } catch (e: JSONException) {
                JSONObject()
            }

        /** An amount in the currency's own format ("€12.50"); the bare amount for an unknown code. */
        @JvmStatic
        fun formatCurrency(amount: Any?, currencyCode: String?): String {
            val value = when (amount) {
                is Number -> amount.toDouble()
                else -> parseDoubleSafe(amount?.toString())
            }
            val format = NumberFormat.getCurrencyInstance(getCurrentLocale())
            try {
                if (!currencyCode.isNullOrEmpty()) format.currency = Currency.getInstance(currencyCode)
            } catch (e: IllegalArgumentException) {
                return String.format(Locale.US, "%.2f %s", value, currencyCode)
            }
            return format.format(value)
        }

        /**
         * The price text of a product tile: formatted in its currency ([withCurrency]) or bare, in
         * [color] when given, struck through when [strikeThrough] (an old price). [secondColor]
         * colours the currency sign.
         */
        @JvmStatic
        fun buildPriceSpannable(
            price: Any?,
            currency: String?,
            color: Int?,
            secondColor: Int?,
            withCurrency: Boolean,
            strikeThrough: Boolean,
        ): CharSequence {
            val amount = if (price is Number) price.toDouble() else parseDoubleSafe(price?.toString())
            val text = if (withCurrency) formatCurrency(amount, currency) else String.format(getCurrentLocale(), "%.2f", amount)
            val spannable = SpannableString(text)
            if (color != null) {
                spannable.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (secondColor != null && withCurrency) {
                val digits = text.indexOfFirst { it.isDigit() }
                if (digits > 0) {
                    spannable.setSpan(ForegroundColorSpan(secondColor), 0, digits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (strikeThrough) {
                spannable.setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        /** Each word with a capital first letter ("türkçe dil" gives "Türkçe Dil"). */
        @JvmStatic
        fun capitalizeWords(text: String?): String =
            text?.split(" ")?.joinToString(" ") { word ->
                word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(getCurrentLocale()) else it.toString() }
            } ?: ""

        /** The entries of a tag or option list that are shown: the non-blank ones. */
        @JvmStatic
        fun filterVisibleItems(items: List<String?>?): List<String> =
            items?.filterNotNull()?.filter { it.isNotBlank() } ?: emptyList()

        /** A basket line's title: the product name, with its variant's name when [withVariant]. */
        @JvmStatic
        fun getProductTitle(item: CartItem?, withName: Boolean, withVariant: Boolean): String? {
            if (item == null) return null
            val name = if (withName) item.getProductName() ?: item.getTitle() else null
            val variant = if (withVariant) item.getVariantTitle() else null
            return when {
                name.isNullOrEmpty() -> variant
                variant.isNullOrEmpty() || variant == "Default Title" -> name
                else -> "$name - $variant"
            }
        }

        @JvmStatic
        fun isValidEmail(email: String?): Boolean =
            !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        @JvmStatic
        fun isValidUrl(url: String?): Boolean =
            !url.isNullOrEmpty() && Patterns.WEB_URL.matcher(url).matches()

        /** True when the url's path has [segment] as one of its parts (".../products/shirt"). */
        @JvmStatic
        fun hasPathSegment(uri: Uri?, segment: String): Boolean = uri?.pathSegments?.contains(segment) == true

        /** A text as an HTML page that fits the screen, for web views that show a description. */
        @JvmStatic
        fun buildHtmlPage(body: String?): String =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto;}body{margin:8px;}</style></head><body>" +
                (body ?: "") + "</body></html>"

        /**
         * The LoyaltyLion page: its SDK configured with the shop's token and the signed-in customer
         * ([authJson], as the back end signed it).
         */
        @JvmStatic
        fun buildLoyaltyLionHtml(context: Context?, authJson: String?): String {
            val token = FeatureFlags.getIntegrationValue("loyaltylion", "token") ?: ""
            val body = "<div data-lion-integrated-page=\"\"></div>" +
                "<script src=\"https://sdk.loyaltylion.net/static/2/loader.js\"></script>" +
                "<script>loyaltylion.init({token: \"" + token + "\", customer: " + (authJson ?: "null") + "});</script>"
            return buildHtmlPage(body)
        }

        // ---------------------------------------------------------------- dates

        private fun parseDate(text: String?): Date? {
            if (text.isNullOrEmpty()) return null
            for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.US)
                    if (!pattern.contains("XXX")) format.timeZone = TimeZone.getTimeZone("UTC")
                    return format.parse(text.replace("Z", "+00:00"))
                } catch (e: ParseException) {
                }
            }
            return null
        }

        /** Milliseconds from now until [end] (negative once it passed; 0 when it is unreadable). */
        @JvmStatic
        fun getTimeDifference(end: String?): Long {
            val date = parseDate(end) ?: return 0L
            return date.time - System.currentTimeMillis()
        }

        /** True when now lies between [start] and [end]; a missing bound is open. */
        @JvmStatic
        fun isWithinDateRange(start: String?, end: String?): Boolean {
            val now = System.currentTimeMillis()
            val from = parseDate(start)
            val to = parseDate(end)
            return (from == null || from.time <= now) && (to == null || now <= to.time)
        }

        // ---------------------------------------------------------------- sizes and colours

        @JvmStatic
        fun dpToPixels(context: Context, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()

        /** [dp] (a fraction of a dp, like a 0.6 dp hairline) in whole pixels, rounded. */
        @JvmStatic
        fun dpToPixelsFloat(context: Context, dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

        /** Outlines a shape background with a [widthDp] dp stroke in [color]; other drawables stay as they are. */
        @JvmStatic
        fun setStrokeWidth(context: Context, drawable: Drawable?, color: Int, widthDp: Int) {
            if (drawable is GradientDrawable) {
                drawable.setStroke(dpToPixels(context, widthDp), color)
            }
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        @JvmStatic
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        /** The list screens' names for [dpToPixels], [getFontResourceId], the button colour and background. */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int = dpToPixels(context, dp)

        @JvmStatic
        fun getTypeface(context: Context, fontType: String?): Int = getFontResourceId(context, fontType)

        /** The basket list's name for [getFontResourceId]. */
        @JvmStatic
        fun getFont(context: Context, fontType: String?): Int = getFontResourceId(context, fontType)

        /** The name most Storefront callers use for [allContextList]. */
        @JvmStatic
        fun getContextList(): List<String> = allContextList()

        @JvmStatic
        fun getButtonColor(): Int = getPrimaryColor()

        @JvmStatic
        fun setButtonBackground(view: View?, color: Int) = setViewBackgroundColor(view, color)

        /** The product detail screen's names for [capitalizeWords], the primary colour and its tint. */
        @JvmStatic
        fun formatTitle(text: String?): String = capitalizeWords(text)

        @JvmStatic
        fun getThemeColor(): Int = getPrimaryColor()

        @JvmStatic
        fun tintBackground(view: View?, color: Int) = setViewBackgroundColor(view, color)

        /** The @inContext directives of a Storefront request (the product detail's name for [allContextList]). */
        @JvmStatic
        fun getQueryDirectives(): List<String> = allContextList()

        /** Whether a countdown runs on the collection [categoryId] (BelritoApplication.countdownTimers). */
        @JvmStatic
        fun hasCountdown(categoryId: String?): Boolean =
            categoryId != null && BelritoApplication.instance.countdownTimers.any { it is model.CountdownSettings && it.categoryId == categoryId }

        /** The countdown of [categoryId] among [timers]; one without an end date when there is none. */
        @JvmStatic
        fun findCountdownSettings(timers: List<*>?, categoryId: String?): model.CountdownSettings =
            timers?.firstOrNull { it is model.CountdownSettings && it.categoryId == categoryId } as? model.CountdownSettings
                ?: model.CountdownSettings()

        /** The theme's primary colour (buttons, selections, rating). */
        @JvmStatic
        fun getPrimaryColor(): Int = parseColorOr(theme()?.getPrimaryColor(), DEFAULT_PRIMARY)

        @JvmStatic
        fun getSecondaryColor(): Int = parseColorOr(theme()?.getSecondaryColor(), DEFAULT_SECONDARY)

        /** The text colour on primary buttons. */
        @JvmStatic
        fun getButtonTextColor(): Int = parseColorOr(theme()?.getPrimaryButtonTextColor(), DEFAULT_BUTTON_TEXT)

        /** Paints a shape drawable (or tints any other drawable) in [color]. */
        @JvmStatic
        fun setDrawableColor(drawable: Drawable?, color: Int) {
            when (drawable) {
                null -> return
                is GradientDrawable -> drawable.setColor(color)
                is ShapeDrawable -> drawable.paint.color = color
                is ColorDrawable -> drawable.color = color
                else -> drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        /** Gives [view]'s background [color], keeping the background's shape. */
        @JvmStatic
        fun setViewBackgroundColor(view: View?, color: Int) {
            if (view == null) return
            val background = view.background
            if (background == null) {
                view.setBackgroundColor(color)
            } else {
                val mutated = background.mutate()
                setDrawableColor(mutated, color)
                view.background = mutated
            }
        }

        /** An outline of [widthDp] in [color] around a shape drawable. */
        @JvmStatic
        fun setDrawableStroke(context: Context, drawable: Drawable?, color: Int, widthDp: Int) {
            val shape = drawable?.mutate() as? GradientDrawable ?: return
            shape.setStroke(dpToPixels(context, widthDp), color)
        }

        /** "left" / "center" / "right" (any case) as a horizontal gravity; start when unknown. */
        @JvmStatic
        fun alignToGravity(alignment: String?): Int =
            when (alignment?.lowercase(Locale.US)) {
                "center", "centre", "middle" -> Gravity.CENTER
                "right", "end" -> Gravity.END or Gravity.CENTER_VERTICAL
                else -> Gravity.START or Gravity.CENTER_VERTICAL
            }

        /**
         * The font resource of the theme's font family in [fontType]'s weight: family "Open Sans"
         * and MEDIUM give R.font.open_sans_medium. 0 (the view keeps its font) when the app ships
         * no such font.
         */
        @JvmStatic
        fun getFontResourceId(context: Context, fontType: String?): Int {
            val family = theme()?.getFontFamily()
            if (family.isNullOrEmpty()) return 0
            val name = (family + "_" + (fontType ?: "")).lowercase(Locale.US).replace(Regex("[^a-z0-9_]+"), "_")
            return context.resources.getIdentifier(name, "font", context.packageName)
        }

        /** The icon of a menu row, selected or not; null when it has none. */
        @JvmStatic
        fun getMenuIconUrl(item: MenuItem?, selected: Boolean): String? {
            if (item == null) return null
            // One icon serves both states; a selected row tints it with its selected colour.
            val url = item.getIconUrl()
            return if (url.isNullOrEmpty()) null else url
        }

        // ---------------------------------------------------------------- locale and store

        @JvmStatic
        fun getCurrentLocale(): Locale {
            val app = BelritoApplication.instance
            val locales = app?.resources?.configuration?.locales
            return if (locales != null && !locales.isEmpty) locales[0] else Locale.getDefault()
        }

        /** The language the back end answers in: the chosen one, else the device's. */
        @JvmStatic
        fun getLanguageCode(): String = FeatureFlags.getLanguageCode()

        /** The country the app shops in: the chosen country, else the SIM's or the locale's. */
        @JvmStatic
        fun getCountryCode(context: Context?): String {
            val chosen = BelritoApplication.instance?.getCurrentCountry()?.code
            if (!chosen.isNullOrEmpty()) return chosen.uppercase(Locale.US)
            val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val sim = telephony?.simCountryIso
            return (if (!sim.isNullOrEmpty()) sim else getCurrentLocale().country).uppercase(Locale.US)
        }

        @JvmStatic
        fun getCountryName(code: String?): String = Locale("", code ?: "").getDisplayCountry(getCurrentLocale())

        /**
         * The @inContext directive every Storefront request carries: prices in the chosen country's
         * currency, texts in the chosen language.
         */
        @JvmStatic
        fun allContextList(): List<String> {
            val country = getCountryCode(BelritoApplication.instance)
            val language = getLanguageCode().substringBefore('-').uppercase(Locale.US)
            val args = ArrayList<String>()
            if (country.length == 2) args.add("country: $country")
            if (language.length == 2) args.add("language: $language")
            return if (args.isEmpty()) emptyList() else listOf("@inContext(" + args.joinToString(", ") + ")")
        }

        /** Start-up's name for [allContextList]. */
        @JvmStatic
        fun contextDirectives(): List<String> = allContextList()

        /**
         * The metafields a product query asks for: those the theme's product tabs show
         * (tabs whose content names a namespace and a key).
         */
        @JvmStatic
        fun collectProductMetafields(): List<ApiModels.MetafieldIdentifier> {
            val tabs = theme()?.getProductTabsConfig()?.getTabs() ?: return emptyList()
            return tabs.mapNotNull { tab ->
                val content = tab?.getContent()
                if (content?.getNamespace().isNullOrEmpty() || content?.getKey().isNullOrEmpty()) {
                    null
                } else {
                    ApiModels.MetafieldIdentifier(content!!.getNamespace(), content.getKey())
                }
            }
        }

        /** Products per page (first:) of Storefront list requests. */
        @JvmStatic
        fun getCheckoutItemCount(): Int? = PAGE_SIZE

        /**
         * The build flavor, read from BuildConfig when the build has one. A run made as another
         * flavor's build (the preview app) names it in the system property [FLAVOR_PROPERTY].
         */
        private fun flavor(): String? =
            System.getProperty(FLAVOR_PROPERTY) ?: try {
                Class.forName("com.belrito.BuildConfig").getField("FLAVOR").get(null) as String?
            } catch (e: Exception) {
                null
            }

        /** The system property that names the flavor a run is built as ("preview": the preview app). */
        const val FLAVOR_PROPERTY = "belrito.flavor"

        /** The preview build, with which merchants try their app before it is published. */
        @JvmStatic
        fun isPreviewApp(): Boolean = "preview" == flavor()

        @JvmStatic
        fun isLiveEnvironment(): Boolean = !isPreviewApp()

        /** The platform the back end's /authenticate is told. */
        @JvmStatic
        fun getPlatform(): String = "ANDROID"

        /** The app has several stores (a store chooser) when the back end sent more than one. */
        @JvmStatic
        fun isMultiStore(): Boolean = BelritoApplication.instance.multiStore

        @JvmStatic
        fun isMultiCurrencyEnabled(): Boolean = FeatureFlags.isMultiCurrencyEnabled()

        /** Web checkout is forced when the shop has no native checkout. */
        @JvmStatic
        fun isFeatureEnabled(): Boolean = FeatureFlags.isIntegrationActive("webCheckout")

        /** True when the app holds languages to choose from (store label in the drawer). */
        @JvmStatic
        fun hasCachedItems(): Boolean = BelritoApplication.instance.languages.size > 1

        /** The key of the main screen ([getMenuType]) under start-up's name. */
        @JvmStatic
        fun getStartMenu(): String = getMenuType()

        /** Start-up's name for [getActivityClass]: the screen class of a menu key. */
        @JvmStatic
        fun resolveActivity(key: String, themed: Boolean): Class<*> = getActivityClass(key, themed)

        /** The key of the main screen: the tab-bar screen for a TAB_MENU theme, else the drawer screen. */
        @JvmStatic
        fun getMenuType(): String = if ("TAB_MENU" == theme()?.getMenuLayout()) "mainTabbar" else "main"

        /** The device's Android id, which the trackers and the back end know this install by. */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getAndroidId(): String =
            Settings.Secure.getString(BelritoApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        @JvmStatic
        fun getAppVersionName(): String = BelritoApplication.instance.getAppVersion() ?: ""

        @JvmStatic
        fun getApplicationName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

        /** The basket's name for [isNetworkAvailable]. */
        @JvmStatic
        fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

        /** True when the device has a connected network. */
        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            @Suppress("DEPRECATION")
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }

        // ---------------------------------------------------------------- preferences and session

        @JvmStatic
        fun savePreference(value: String?, key: String) {
            preferences().edit().putString(key, value).apply()
        }

        /** The checkout id last used (the abandoned-cart push reports it). */
        @JvmStatic
        fun getLastCheckoutId(): String = preferences().getString("checkoutId", "") ?: ""

        /** Keeps [checkoutId] as the basket's checkout id, or forgets it when null (SessionManager stores it). */
        @JvmStatic
        fun setCheckoutId(checkoutId: Any?) = SessionManager.setCheckoutId(checkoutId)

        /** Forgets the stored checkout ids, so the next basket starts a new checkout. */
        @JvmStatic
        fun clearCheckoutPrefs() {
            preferences().edit().remove("checkoutId").remove("checkoutIds").apply()
        }

        /** Drops the current checkout, in memory and stored; [reason] names the step, for the log. */
        @JvmStatic
        fun clearCheckoutState(reason: String?) {
            Log.d("ShopUtils", "checkout cleared" + if (reason == null) "" else " ($reason)")
            BelritoApplication.instance.resetCheckout()
            clearCheckoutPrefs()
        }

        /**
         * Reads [checkout] again from the Storefront (its node, with the checkout summary fields) and
         * keeps the answer as the current checkout through CheckoutByIdHandler: the web checkout page
         * of the shipping step changed it (the local pick-up delivery was chosen there).
         */
        @JvmStatic
        fun updateCheckout(checkout: ApiModels.Basket?) {
            val id = checkout?.id ?: return
            val query = ApiModels.query(allContextList()) { q ->
                q.startField("node")
                q.builder.append("(id:")
                com.shopify.graphql.support.Query.appendQuotedString(q.builder, id.toString())
                q.builder.append("){")
                ApiModels.NodeQuery(q.builder).onCheckout(app.shopify2.CheckoutSummaryQuery())
                q.builder.append('}')
            }
            BelritoApplication.instance.graphClient().queryGraph(query)
                .enqueue(app.shopify2.CheckoutByIdHandler(query, ResultCallback3 { _, _ -> }))
        }

        @JvmStatic
        fun clearCustomerToken() {
            BelritoApplication.instance.accessToken = null
            BelritoApplication.instance.setCustomerLoggedIn(false)
            preferences().edit().remove("accessToken").apply()
        }

        /** Logs the customer out: the stored customer and token go, the basket stays. */
        @JvmStatic
        fun logout() {
            val realm = Realm.getDefaultInstance()
            val customer = SessionManager.getCustomer(realm)
            if (customer != null) {
                realm.executeTransaction { customer.deleteFromRealm() }
            }
            realm.close()
            clearCustomerToken()
            preferences().edit().remove("email").apply()
        }

        /** A new app id: what belonged to the previous app's session goes. */
        @JvmStatic
        fun resetSession() {
            clearCustomerToken()
            clearCheckoutState("resetSession")
            BelritoApplication.instance.clearCart()
            clearPickUpPrefs()
        }

        @JvmStatic
        fun saveUserInfo(id: String?, email: String?, phone: String?, firstName: String?, lastName: String?) {
            preferences().edit()
                .putString("customerId", id)
                .putString("email", email)
                .putString("phone", phone)
                .putString("firstName", firstName)
                .putString("lastName", lastName)
                .apply()
        }

        /** Makes [country] the shop country; its currency becomes the app's. */
        @JvmStatic
        fun saveCountryCurrency(country: CurrencyInfo) {
            val app = BelritoApplication.instance
            app.countryCurrency = country
            app.setCurrency(country)
            preferences().edit().putString("countryCode", country.code).apply()
            clearCheckoutPrefs()
        }

        @JvmStatic
        fun getSelectedPickUpHandle(): String = preferences().getString(PICK_UP_KEY, "") ?: ""

        @JvmStatic
        fun savePickUpSelection(location: PickUpLocation) {
            preferences().edit().putString(PICK_UP_KEY, location.getHandle()).apply()
        }

        @JvmStatic
        fun clearPickUpPrefs() {
            preferences().edit().remove(PICK_UP_KEY).apply()
        }

        /** Tells the back end the customer's e-mail and phone; [callback] gets the outcome. */
        @JvmStatic
        fun syncCustomer(accessToken: String?, callback: ResultCallback3) {
            val customer = SessionManager.getCustomer()
            if (accessToken.isNullOrEmpty() || customer == null) {
                callback.onResult(false)
                return
            }
            val body = CustomerInfoRequestDto().b(customer.getEmail()).a(preferences().getString("phone", null))
            try {
                ApplicationConfigEndpointsApi(BelritoApplication.instance.apiClient).b(body, object : ApiCallback<Void> {
                    override fun onFailure(e: ApiException, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
                        callback.onResult(false)
                    }

                    override fun onSuccess(result: Void?, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
                        callback.onResult(true)
                    }

                    override fun onUploadProgress(bytesDone: Long, contentLength: Long, done: Boolean) {}

                    override fun onDownloadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
                })
            } catch (e: ApiException) {
                callback.onResult(false)
            }
        }

        // ---------------------------------------------------------------- threads and keyboard

        @JvmStatic
        fun postOnMainThread(handler: Handler?, action: Runnable) {
            (handler ?: Handler(Looper.getMainLooper())).post(action)
        }

        /**
         * Loads the visitor's chats (stored on the application) from the thread of [handler], the
         * main thread when it is null; [callback] gets the outcome. The login screen asks for them
         * on its way out, so that the chat screens find them.
         */
        @JvmStatic
        fun postOnMainThread(handler: Handler?, callback: ResultCallback3) {
            (handler ?: Handler(Looper.getMainLooper())).post { com.belrito.base.activity.chat.ChatListLoader.load(callback) }
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            if (activity == null) return
            val view = activity.currentFocus ?: activity.window?.decorView ?: return
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /** Shows the keyboard for the focused field (hides it when it is up). */
        @JvmStatic
        fun toggleKeyboard(activity: Activity?) {
            val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            @Suppress("DEPRECATION")
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        // ---------------------------------------------------------------- screens

        /**
         * The screen class of [key]: "productDetail" is Theme3ProductDetailActivity when [themed],
         * "basket" is CommonBasketActivity otherwise; the other family is the fallback.
         */
        @JvmStatic
        fun getActivityClass(key: String, themed: Boolean): Class<*> = screenClass(key, "activity", "Activity", themed)

        /** A new fragment of [key] (as [getActivityClass]) with [args] as its arguments. */
        @JvmStatic
        fun createFragment(key: String, themed: Boolean, activity: Activity?, args: Bundle?): BaseFragment {
            val fragment = screenClass(key, "fragment", "Fragment", themed).getDeclaredConstructor().newInstance() as BaseFragment
            fragment.arguments = args ?: Bundle()
            return fragment
        }

        private fun screenClass(key: String, kind: String, suffix: String, themed: Boolean): Class<*> {
            // Screens whose class the callers' key does not name: a new chat, the chat list, and
            // the all-collections page (layout 1, the shop's collections; nothing picks another).
            when (key) {
                "chat" -> return com.belrito.base.activity.chat.MessageScreenActivity::class.java
                "chatList" -> return com.belrito.base.activity.chat.ChatListScreen::class.java
                "allCollection" -> return com.belrito.base.fragment.AllCollectionType1Fragment::class.java
            }
            val name = key.replaceFirstChar { it.uppercase() } + suffix
            val theme = "com.belrito.theme3.$kind.Theme3$name"
            val common = "com.belrito.base.$kind.Common$name"
            val plain = "com.belrito.base.$kind.$name"
            for (candidate in if (themed) listOf(theme, common, plain) else listOf(common, theme, plain)) {
                try {
                    return Class.forName(candidate)
                } catch (e: ClassNotFoundException) {
                }
            }
            throw IllegalArgumentException("No screen for $key")
        }

        /** A small non-cancelable dialog with a spinner, for waits on the network. */
        @JvmStatic
        fun createProgressDialog(context: Context): android.app.AlertDialog {
            val bar = ProgressBar(context)
            val padding = dpToPixels(context, 24)
            bar.setPadding(padding, padding, padding, padding)
            val dialog = android.app.AlertDialog.Builder(context).setView(bar).setCancelable(false).create()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            return dialog
        }

        /** [createProgressDialog] under the name the chat's product link uses. */
        @JvmStatic
        fun createLoadingDialog(context: Context): android.app.AlertDialog = createProgressDialog(context)

        /**
         * Opens a list of products: [type] TYPE1 is the category screen, with the collection
         * [categoryId] (or the search [title]), [filters] and [sortKey] applied; [source] says where
         * it was opened from. A navigation target ("category:ID", "product:ID", "url:...",
         * "browser:...") opens what it names.
         */
        @JvmStatic
        fun navigate(
            context: Context,
            type: String?,
            id: String?,
            categoryId: String?,
            filters: Any?,
            sortKey: Any?,
            source: String?,
        ) {
            // A search bar or a scanned code (no target, or a screen type with no collection) opens the search.
            val target = type ?: return openSearch(context, type, id, categoryId, filters, sortKey, source)
            val colon = target.indexOf(':')
            if (colon > 0 && target.substring(0, colon) != "https" && target.substring(0, colon) != "http") {
                val value = target.substring(colon + 1)
                when (target.substring(0, colon).lowercase(Locale.US)) {
                    "product" -> {
                        context.startActivity(
                            Intent(context, getActivityClass("productDetail", true)).putExtra("productId", value).putExtra("from", source),
                        )
                        return
                    }
                    "url", "browser" -> {
                        openExternalUrl(context, value)
                        return
                    }
                    "category", "collection" -> {
                        navigate(context, "TYPE1", null, value, null, null, source)
                        return
                    }
                }
            }
            if (isValidUrl(target)) {
                openExternalUrl(context, target)
                return
            }
            if (categoryId == null && colon < 0) return openSearch(context, type, id, categoryId, filters, sortKey, source)
            val intent = Intent(context, getActivityClass("category", false))
            intent.putExtra("type", target)
            if (id != null) intent.putExtra("id", id)
            if (categoryId != null) intent.putExtra("categoryId", categoryId)
            if (filters is java.io.Serializable) intent.putExtra("filters", filters)
            if (sortKey != null) intent.putExtra("sortKey", sortKey.toString())
            intent.putExtra("from", source)
            context.startActivity(intent)
        }

        /** Opens a link of a collection list: the same screens and arguments as [navigate]. */
        @JvmStatic
        fun openLink(
            context: Context,
            type: String?,
            id: String?,
            categoryId: String?,
            filters: Any?,
            sortKey: Any?,
            source: String?,
        ) = navigate(context, type, id, categoryId, filters, sortKey, source)

        /**
         * Opens the search screen: limited to the collection [categoryId], with [filters] and
         * [sortKey] chosen; a query [id] (a scanned code) is searched at once.
         */
        @JvmStatic
        fun openSearch(
            context: Context,
            type: String?,
            id: String?,
            categoryId: String?,
            filters: Any?,
            sortKey: Any?,
            source: String?,
        ) {
            val intent = Intent(context, com.belrito.base.activity.IntegrationSearchFilterActivity::class.java)
            intent.putExtra("query", id).putExtra("categoryId", categoryId).putExtra("from", source)
            if (filters is java.io.Serializable) intent.putExtra("filters", filters)
            if (sortKey is java.io.Serializable) intent.putExtra("sortKey", sortKey)
            context.startActivity(intent)
        }

        /**
         * Opens the products of a collection link: the product list screen with [handle], [slug]
         * as its title, the sort of [sort] and the extras already on [intent].
         */
        @JvmStatic
        fun openProducts(
            context: Context,
            handle: String?,
            slug: String?,
            items: java.util.ArrayList<*>?,
            sort: ItemResult?,
            url: String?,
            intent: Intent?,
        ) {
            val open = Intent(context, getActivityClass("category", false))
            intent?.extras?.let { open.putExtras(it) }
            open.putExtra("categoryHandle", handle)
            open.putExtra("title", slug)
            open.putExtra("url", url)
            if (sort != null) {
                open.putExtra("sortKey", sort.sortKey)
                open.putExtra("reverse", sort.reverse)
            }
            if (items != null) open.putExtra("items", items as java.io.Serializable)
            context.startActivity(open)
        }

        /**
         * A blog link inside a web page: /blogs/HANDLE opens the blog's articles,
         * /blogs/HANDLE/ARTICLE the article; [finish] closes the calling screen.
         */
        @JvmStatic
        fun openBlogPost(uri: Uri, context: Context, finish: Boolean) {
            val segments = uri.pathSegments
            val index = segments.indexOf("blogs")
            if (index < 0 || index + 1 >= segments.size) return
            val blog = segments[index + 1]
            // The link names handles: the screens look them up as ids (BlogLinkOpener).
            val intent = if (index + 2 < segments.size) {
                Intent(context, getActivityClass("blogArticleDetail", false)).putExtra("articleId", segments[index + 2])
                    .putExtra("blogHandle", blog)
            } else {
                Intent(context, getActivityClass("blog", false)).putExtra("blogId", blog).putExtra("blogName", blog.replace('-', ' '))
            }
            context.startActivity(intent)
            if (finish && context is Activity) context.finish()
        }

        /** The checkout web views' name for [openBlogPost]. */
        @JvmStatic
        fun openBlog(uri: Uri, context: Context, finish: Boolean) = openBlogPost(uri, context, finish)

        /** [openBlogPost] under the name the loyalty pages' web clients use. */
        @JvmStatic
        fun openBlogUrl(uri: Uri, context: Context, finish: Boolean) = openBlogPost(uri, context, finish)

        /**
         * Opens a url in the device's browser, or the app that handles its scheme; a url without a
         * scheme is taken as https.
         */
        @JvmStatic
        fun openExternalUrl(context: Context, url: String?) {
            if (url.isNullOrEmpty()) return
            val uri = Uri.parse(if (url.contains("://") || url.contains(':')) url else "https://$url")
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                Log.w("ShopUtils", "no app opens $url")
            }
        }

        /**
         * A product, order or discount link of the preview app's web panel: opened outside the
         * panel, by the app that handles it or the browser, as [openExternalUrl] does.
         */
        @JvmStatic
        fun openUri(activity: Activity, url: String?) = openExternalUrl(activity, url)

        /** [openExternalUrl] under the name the disabled-trial dialog uses. */
        @JvmStatic
        fun openUrlWithScheme(context: Context, url: String?) = openExternalUrl(context, url)

        /** A store link: the store app for market:// and play.google.com links, else the browser. */
        @JvmStatic
        fun openUrlOrStore(context: Context, url: String?) {
            if (url.isNullOrEmpty()) return
            val uri = Uri.parse(url)
            if (uri.host == "play.google.com" && uri.getQueryParameter("id") != null) {
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri.getQueryParameter("id")))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                    return
                } catch (e: ActivityNotFoundException) {
                }
            }
            openExternalUrl(context, url)
        }

        /** Opens the chat screen: the chat list when the visitor has chats, else a new chat. */
        @JvmStatic
        fun openChat(context: Context) {
            val key = if (BelritoApplication.instance.chatEntries.isEmpty()) "chat" else "chatList"
            context.startActivity(Intent(context, getActivityClass(key, false)))
        }

        @JvmStatic
        fun openChatList(context: Context) {
            context.startActivity(Intent(context, getActivityClass("chatList", false)))
        }

        /** The chat answered 404: the chat is gone, so the list is shown afresh. */
        @JvmStatic
        fun handleNotFound(activity: Activity) {
            BelritoApplication.instance.chatEntries = ArrayList()
            EventBus.getDefault().post(ChatUpdatedEvent("update"))
            activity.finish()
        }

        /** Starts the launcher screen again (store or currency changed) and closes [activity]. */
        @JvmStatic
        fun openScanAndFinish(activity: Activity) {
            val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(launch)
            }
            activity.finish()
        }

        /** Asks before leaving the app from the main screen. */
        @JvmStatic
        fun showExitDialog(activity: Activity) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.application_alert_message_exit)
                .setPositiveButton(R.string.button_title_ok) { _, _ -> activity.finishAffinity() }
                .setNegativeButton(R.string.button_title_cancel, null)
                .show()
        }

        /** Dials [phone], or asks for the call permission first ([onGranted] is the retry). */
        @JvmStatic
        fun callPhoneOrRequestPermission(activity: Activity, onGranted: Runnable?, phone: String?) {
            if (phone.isNullOrEmpty()) return
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CALL_PHONE)
                return
            }
            activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
        }

        /** Request code of the call-phone permission. */
        const val REQUEST_CALL_PHONE = 700

        /**
         * Quick add from a product tile's quick-add button (showcase grid, basket widget, product
         * list): a product with one variant goes straight into the basket (the instant-cart dialog
         * follows); one with options opens the quick-add sheet or its detail screen.
         */
        @JvmStatic
        fun addToCartOrOpen(context: Context, product: ProductItem?, position: Int, options: Array<String>?, origin: String?) {
            if (product == null) return
            val variants = product.getVariants()
            if (variants != null && variants.size == 1 && variants[0]?.getVariantId() != null) {
                BelritoApplication.instance.addToBasket(toVariantGid(variants[0]!!.getVariantId()), 1)
                EventBus.getDefault().post(BasketUpdatedEvent())
                return
            }
            // A stored product (its detail model is made from the list entity when none is
            // stored) gets the quick "add to cart" sheet, where its variant is chosen; any other
            // opens its detail screen. A tile's own tap opens the product (the list adapters).
            if (context is androidx.fragment.app.FragmentActivity
                && Realm.getDefaultInstance().use { SessionManager.findDetailProduct(it, product.getId()) } != null
            ) {
                com.belrito.base.fragment.QuickAddToCartBottomSheetFragment.newInstance(product.getId())
                    .show(context.supportFragmentManager, "quickAddToCart")
                return
            }
            context.startActivity(
                Intent(context, getActivityClass("productDetail", true))
                    .putExtra("productId", product.getId())
                    .putExtra("position", position)
                    .putExtra("from", origin),
            )
        }

        /**
         * The product detail screen's add to cart ([origin] names the screen that asked): the
         * variant chosen in [selector], or the only one of a product without options, goes into
         * the basket as many times as [amountTv] shows; the button's animation plays and the
         * basket badge is told. Without a chosen variant nothing is added: the page scrolls to
         * the variant choice ([variantBackground]).
         */
        @JvmStatic
        fun handleAddToCartClick(
            activity: Activity,
            button: View?,
            product: Product?,
            amountTv: android.widget.TextView?,
            selector: com.belrito.base.CommonVariant?,
            animation: com.airbnb.lottie.LottieAnimationView?,
            scroll: androidx.core.widget.NestedScrollView?,
            variantBackground: View?,
            origin: String?,
        ) {
            if (product == null) return
            val variant = selector?.selectedVariant
                ?: if (hasNoVariantOptions(product)) product.getVariants()?.firstOrNull() else null
            if (variant == null) {
                if (scroll != null && variantBackground != null) {
                    scroll.smoothScrollTo(0, variantBackground.top)
                }
                return
            }
            val quantity = amountTv?.text?.toString()?.trim()?.toIntOrNull() ?: 1
            BelritoApplication.instance.addToBasket(toVariantGid(variant.getVariantId()), quantity)
            animation?.playAnimation()
            EventBus.getDefault().post(BasketUpdatedEvent())
        }

        /** Adds [quantity] of the variant of [product] whose options are [options] to the basket. */
        @JvmStatic
        fun addVariantToCart(context: Context, product: ProductItem?, quantity: Int, options: Array<String>?, token: String?) {
            val variants = product?.getVariants() ?: return
            val wanted = options?.filter { it.isNotEmpty() } ?: emptyList()
            val variant = variants.firstOrNull { v ->
                val infos = v?.getVariantInfos()
                wanted.all { w -> infos?.any { it.getName() == w || it.getValue() == w } == true }
            } ?: return
            BelritoApplication.instance.addToBasket(toVariantGid(variant.getVariantId()), quantity)
            EventBus.getDefault().post(BasketUpdatedEvent())
        }

        /** A product that has no options to choose: one variant, Shopify's "Default Title" one. */
        @JvmStatic
        fun hasNoVariantOptions(product: Product?): Boolean {
            val variants = product?.getVariants() ?: return true
            if (variants.size != 1) return variants.isEmpty()
            val variant = variants[0] ?: return true
            val options = variant.getSelectedOptions()
            return "Default Title" == variant.getTitle() || options == null || options.isEmpty()
        }

        /** Keeps the shop's logo for the next start's splash screen, then runs [onDone]. */
        @JvmStatic
        fun processBitmap(context: Context, bitmap: Bitmap?, onDone: Runnable?) {
            if (bitmap != null) {
                try {
                    FileOutputStream(File(context.filesDir, "splash")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } catch (e: IOException) {
                    Log.w("ShopUtils", "splash not saved", e)
                }
            }
            onDone?.run()
        }

        /**
         * Shows the start-up pop-up the back end sent (settings' popup), once per pop-up id; its
         * action url opens on OK.
         */
        @JvmStatic
        fun showPendingPopups(activity: Activity) {
            val json = try {
                Realm.getDefaultInstance().use { SessionManager.getSettings(it)?.getPopup() }
            } catch (e: Exception) {
                null
            }
            if (json.isNullOrEmpty()) return
            val popup = parseJson(json)
            val id = popup.optString("id")
            if (!popup.optBoolean("enabled", true) || preferences().getStringSet("shownPopups", emptySet())!!.contains(id)) return
            val shown = HashSet(preferences().getStringSet("shownPopups", emptySet())!!)
            shown.add(id)
            preferences().edit().putStringSet("shownPopups", shown).apply()
            val actionUrl = popup.optString("actionUrl")
            AlertDialog.Builder(activity)
                .setTitle(popup.optString("title"))
                .setMessage(popup.optString("text"))
                .setPositiveButton(R.string.button_title_ok) { _, _ -> if (actionUrl.isNotEmpty()) openExternalUrl(activity, actionUrl) }
                .show()
        }

        /** Stops pushes of the current store (a store switch): the push registration is dropped. */
        @JvmStatic
        fun unsubscribePush() {
            preferences().edit().remove("pushToken").putBoolean("pushSubscribed", false).apply()
        }
    }

    /**
     * Receives the chat list, stores it on the application as [ChatEntry] models and
     * announces the update; failures are logged with the request parameters.
     */
    class ChatListCallback(
        private val deviceId: String,
        private val method: String,
        private val callback: ResultCallback3,
    ) : ApiCallback<Any?> {
        override fun onFailure(
            e: ApiException,
            statusCode: Int,
            responseHeaders: Map<String, List<String>>?,
        ) {
            // With no session user, the email stored under "email" in shared preferences is
            // logged, or an empty string if none is stored.
            val realm = io.realm.Realm.getDefaultInstance()
            val email =
                SessionManager.getCustomer(realm).let {
                    if (it == null) {
                        BelritoApplication.instance.preferences.getString("email", "")
                    } else {
                        it.getEmail()
                    }
                }
            realm.close()
            // Fields this request doesn't carry are logged as the literal text "null", so the line
            // keeps the same shape.
            ErrorLogger.log(
                "deviceId:$deviceId, itemId:null, status:null, type:null, updateDate:null, visitorId:$email",
                e,
                "Shopney",
                "/api/chats",
                method,
            )
            // The caller is told false after every failure, once the error is logged.
            callback.onResult(false)
        }

        /**
         * A null result leaves chatEntries untouched and never calls the callback.
         */
        override fun onSuccess(
            result: Any?,
            statusCode: Int,
            responseHeaders: Map<String, List<String>>?,
        ) {
            (result as List<Chat>?)?.let { list ->
                BelritoApplication.instance.chatEntries =
                    list.map {
                        // chatEntries is replaced as a whole, not merged, so chats missing from
                        // this response disappear.
                        ChatEntry().apply {
                            id = it.a()
                            title = it.f()
                            it.c()?.toString()
                            messages =
                                it.b().map { message ->
                                    ChatMessage().apply {
                                        // Null text and status become empty strings; the other
                                        // fields are copied as they come.
                                        text = message.m()?.toString() ?: ""
                                        id = message.b()
                                        createdDate = message.c()
                                        senderName = message.n()
                                        senderType = message.e()
                                        status = message.o()?.value ?: ""
                                        attachmentUrl = message.f()
                                        attachmentName = message.h()
                                        attachmentType = message.d()
                                        thumbnail = message.g()
                                        fileSize = message.i()
                                        mimeType = message.j()
                                        isRead = message.k()
                                        content = ShopUtils.decodeBase64(message.l())
                                        chatId = message.a()
                                        // A message sent about a product carries its id as content
                                        // (ChatScreen.extraData); a photo comes as the attachment.
                                        productId = content?.takeIf { c -> c.startsWith("gid://shopify/Product/") }
                                        imageUrl = attachmentUrl?.takeIf { u -> u.isNotEmpty() }
                                        // A variant offered for the basket comes as the content too, and a
                                        // link as the first web address of the text.
                                        basketItem = content?.takeIf { c -> c.startsWith("gid://shopify/ProductVariant/") }
                                        linkUrl = Regex("https?://\\S+").find(text ?: "")?.value
                                    }
                                }
                            it.e()?.value
                            details = it.d()
                        }
                    }
                // ChatUpdatedEvent is sent only after chatEntries holds the new list.
                EventBus.getDefault().post(ChatUpdatedEvent("update"))
                callback.onResult(true, "")
            }
        }

        override fun onUploadProgress(
            bytesDone: Long,
            contentLength: Long,
            done: Boolean,
        ) {
        }

        override fun onDownloadProgress(
            bytesWritten: Long,
            contentLength: Long,
            done: Boolean,
        ) {
        }
    }
}
