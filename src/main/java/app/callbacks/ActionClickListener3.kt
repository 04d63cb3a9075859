/*
 * Handles taps for several screens from one View.OnClickListener: the action number fixed at
 * construction picks a branch, and the untyped target is cast to the screen type that branch
 * expects. Branches either work on the screen's views directly, post EventBus events for other
 * components, or build a result Intent and close the screen. The language, currency and store
 * branch writes each accepted choice to the app preferences before adding it to one shared result
 * Intent and calling onBackPressed. Any action other than 0 to 4 treats the target as a review
 * fragment and starts a review submission.
 */
package app.callbacks

import android.content.Intent
import android.app.Activity.RESULT_OK
import android.text.TextUtils
import android.view.View
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonBasketActivity
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.belrito.base.activity.CommonPickUpActivity
import com.belrito.base.activity.IntegrationSearchFilterActivity
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.fragment.CommonReviewFragment
import analytics.AnalyticsTracker
import analytics.EventTracker
import analytics.ShopUtils
import app.listeners.ReviewResultCallback
import app.shopify.ApiModels
import app.shopify2.ShopifyApi
import com.shopify.graphql.support.ID as CheckoutId
import model.AnalyticsEvent
import model.FeatureFlags
import io.realm.Realm
import listevents.FilterEvent
import events.ReviewEvent
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus as EventDispatcher
import analytics.SessionManager
import app.tracking.CustomerIdentity
import app.tracking.KlaviyoProperties
import app.tracking.KlaviyoTracker

/**
 * Target and action must be paired by the creator: for example, action 2 with anything other than
 * a CommonPickUpActivity fails with ClassCastException on the first click.
 */
class ActionClickListener3(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Reveals the basket input with an empty field; focus is requested before the keyboard
            // toggle so that typing goes into this field.
            0 -> {
                (target as CommonBasketActivity).apply {
                    inputLayout.setVisibility(View.VISIBLE)
                    inputEditText.setText("")
                    inputEditText.requestFocus()
                    ShopUtils.toggleKeyboard(this)
                }
            }
            1 -> {
                (target as CommonChooseLanguageAndCurrencyActivity).apply {
                    // One Intent collects every change made below. Each branch that adds an extra
                    // calls setResult again, so the final result holds all of the extras. If
                    // nothing changed, no result is set here.
                    val conversionIntent = Intent()
                    // Comparison ignores case in the default locale, so a stored "EN" and a
                    // selected "en" count as no change and nothing in this block runs.
                    if (FeatureFlags.getLanguageCode().lowercase(Locale.getDefault())
                            .equals(selectedLanguageCode.lowercase(Locale.getDefault())).not()
                    ) {
                        AnalyticsTracker.getInstance()
                        val originalLanguage = FeatureFlags.getLanguageCode()
                        val selectedLanguage = selectedLanguageCode
                        // Report the language change, also to Klaviyo when it is enabled
                        if (!TextUtils.isEmpty(selectedLanguage)) {
                            val eventTracker = EventTracker.getInstance()
                            val event = eventTracker.currentEvent
                            event.action = AnalyticsEvent.EventAction.LANGUAGE_CHANGED.toString()
                            event.category = AnalyticsEvent.EventSource.APPLICATION.toString()
                            // Label example: original "en" and selection "de" give "en to de";
                            // with no original language, the label is just "de".
                            if (TextUtils.isEmpty(originalLanguage)) {
                                event.label = selectedLanguage
                            } else {
                                event.label = "$originalLanguage to $selectedLanguage"
                            }
                            // The event object comes from the tracker rather than being created
                            // here, so each field, value included, is set before logging.
                            event.value = null
                            eventTracker.logEvent(event)
                            if (FeatureFlags.isKlaviyoEnabled()) {
                                KlaviyoTracker.sendEvent(
                                    "https://a.klaviyo.com/client/events/?company_id=",
                                    KlaviyoTracker.buildEvent(
                                        "Language Changed",
                                        KlaviyoTracker.toJson(KlaviyoProperties(originalLanguage, selectedLanguage)),
                                        KlaviyoTracker.buildProfile(KlaviyoTracker.toJson(CustomerIdentity()))
                                    )
                                )
                            }
                        }
                        // The new language is stored synchronously with commit, whether or not the
                        // event above was logged.
                        BelritoApplication.instance.preferences.edit()
                            .putString("languageCode", selectedLanguageCode).commit()

                        conversionIntent.putExtra("languageCode", selectedLanguageCode)
                        setResult(RESULT_OK, conversionIntent)
                    }

                    // Multi-store apps compare the selected country with the current country by
                    // code. Other apps compare currency codes, and only when multi-currency is
                    // enabled.
                    if (ShopUtils.isMultiStore()) {
                        if (selectedCountry.code.equals(BelritoApplication.instance.getCurrentCountry().code).not()) {
                            ShopUtils.saveCountryCurrency(selectedCountry)
                            // When the user kept the language shown on entry and cached items
                            // exist, the country's own language replaces the stored one. This
                            // write comes after the one above, so it wins.
                            if (selectedCountry != null && !TextUtils.isEmpty(selectedCountry.languageCode) && initialLanguageCode.equals(selectedLanguageCode) && ShopUtils.hasCachedItems()) {
                                BelritoApplication.instance.preferences.edit()
                                    .putString("languageCode", selectedCountry.languageCode).commit()
                            }
                            // The extra named currencyCode carries the whole selected country
                            // object, not a code string.
                            conversionIntent.putExtra("currencyCode", selectedCountry)
                            setResult(RESULT_OK, conversionIntent)
                        }
                    } else {
                        if ((FeatureFlags.isMultiCurrencyEnabled() && selectedCurrencyCode.equals(FeatureFlags.getCurrencyCode())
                                .not())
                        ) {
                            // The currency is saved both to preferences and to FeatureFlags, and
                            // the shopneyMCChanged flag is stored as true alongside it.
                            BelritoApplication.instance.preferences.edit()
                                .putString("currencyCode", selectedCurrencyCode).commit()
                            FeatureFlags.setCurrencyCode(selectedCurrencyCode)
                            BelritoApplication.instance.preferences.edit()
                                .putBoolean("shopneyMCChanged", true).commit()
                            conversionIntent.putExtra("shopneyMCSelectedCurrencyCode", selectedCurrencyCode)
                            setResult(RESULT_OK, conversionIntent)
                        }
                    }

                    // A missing stored store reads as an empty string, so any non-empty selection
                    // counts as new the first time. The extra is added only if commit reports
                    // success.
                    if (selectedStore != null && !BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", "")
                            .equals(selectedStore)) {
                        val value = "multiStoreSelectedStore"
                        if (BelritoApplication.instance.preferences.edit().putString(value, selectedStore)
                                .commit()
                        ) {
                            conversionIntent.putExtra(value, selectedStore)
                            setResult(RESULT_OK, conversionIntent)
                        }
                    }
                    // Closing comes last so that every setResult above is in place before the
                    // screen goes back.
                    onBackPressed()
                }
            }
            2 -> {
                (target as CommonPickUpActivity).apply {
                    // Uses a CSS selector to click the button in the third list item of the
                    // shipping-address section of the page loaded in the web view.
                    webView.loadUrl("javascript:document.querySelector('body > div > div > div > main > div.step > form > div.step__sections > div.section.section--shipping-address > div.section__content > div > ul > li:nth-child(3) > button').click()")
                }
            }
            3 -> {
                (target as IntegrationSearchFilterActivity).apply {
                    searchInput.requestFocus()
                    ShopUtils.hideKeyboard(this)
                    // With search integration on, a SEARCH event is posted with no value;
                    // otherwise a FILTER event carries the activity's current filterValue.
                    if (FeatureFlags.isSearchIntegrationEnabled()) {
                        EventDispatcher.getDefault().post(FilterEvent("SEARCH"))
                    } else {
                        val event = FilterEvent("FILTER")
                        event.value = filterValue
                        EventDispatcher.getDefault().post(event)
                    }
                }
            }
            4 -> {
                (target as VideoFullscreenActivity).apply {
                    val intent = Intent()
                    // The caller receives the current playback position under media_position
                    // before this screen finishes.
                    intent.putExtra(
                        "media_position",
                        getPlayer().getCurrentPosition()
                    )
                    setResult(
                        RESULT_OK,
                        intent
                    )
                    finish()
                }
            }
            else -> {
                (target as CommonReviewFragment).apply {
                    // A visible progress bar means a submission is already running, so further
                    // taps do nothing until the bar is hidden again.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        submitButton.isEnabled = false
                        progressBar.setVisibility(View.VISIBLE)
                        // Comparing with true treats a null reviewMode as false.
                        if (BelritoApplication.instance.reviewMode == true) {
                            EventDispatcher.getDefault().post(ReviewEvent("review"))
                        } else {
                            val key = UUID.randomUUID().toString()
                            val customer = SessionManager.getCustomer(Realm.getDefaultInstance())
                            // One-slot address holder: it is filled with the billing address on
                            // the guest path below, or handed over empty to ReviewResultCallback
                            // on the customer path.
                            val stores = arrayOfNulls<ApiModels.AddressInput>(1)
                            // A stored customer with an access token takes the asynchronous path:
                            // the customer is fetched with that token, and ReviewResultCallback
                            // receives the fragment, the holder and the random key.
                            if (customer != null && customer.getAccessToken() != null) {
                                ShopifyApi.fetchCustomer(
                                    SessionManager.getCustomer(Realm.getDefaultInstance()).getAccessToken(),
                                    ReviewResultCallback(
                                        this,
                                        stores,
                                        key
                                    )
                                )
                            } else {
                                stores[0] = BelritoApplication.instance.getBillingAddress()
                                // Without checkout info, the review event is posted directly. With
                                // it, the basket's payment-due amount and currency code are
                                // wrapped as MoneyInput and sent together with the checkout id.
                                if (useCheckoutInfo.not()) {
                                    EventDispatcher.getDefault().post(ReviewEvent("review"))
                                } else {
                                    val checkout: ApiModels.Basket =
                                        BelritoApplication.instance.checkout
                                    val checkoutId: CheckoutId = checkout.id
                                    val customerInfo = ApiModels.MoneyInput(
                                        checkout.getPaymentDue().getAmount(),
                                        checkout.getCurrencyCode()
                                    )
                                    // An empty review text aborts the submission: the button is
                                    // re-enabled and the progress bar hidden, which also clears
                                    // the guard above for the next tap.
                                    if (reviewText.equals("").not()) {
                                        submitReview(
                                            checkoutId,
                                            customerInfo,
                                            key,
                                            stores[0]
                                        )
                                    } else {
                                        submitButton.isEnabled = true
                                        progressBar.setVisibility(View.GONE)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
