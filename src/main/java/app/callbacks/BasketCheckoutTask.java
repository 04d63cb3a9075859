/*
 * Handles the result of a checkout call on the basket activity, after hiding its loading layout.
 * When the call succeeded with a non-empty result, results[0] must be a HashMap keyed by variant
 * id, and an alert built from the basket_out_of_stock strings is shown with its positive button
 * wired to a DialogAction. Otherwise checkout goes ahead: both checkout buttons are disabled, the
 * checkout is reported to each analytics service whose feature flag is on (only when the
 * application holds a basket), and then either the stored customer is linked to the checkout
 * through ShopifyApi, with the answer returning through UiThreadCallback, or checkout starts at
 * once.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.model.klaviyo.FirebaseItem;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import actions.DialogAction;
import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.shopify2.ShopifyApi;
import app.tracking.CartPayload;
import app.tracking.KlaviyoTracker;
import dialogs.DialogButtonClickListener;
import models.AnalyticsEvent;
import models.CartItem;
import models.CollectionTag;
import models.FeatureFlags;
import models.ProductItem;
import models.UserProfile;
import resources.DrawableResIds;
import resources.StringRes2;
import util.CartKeys;

public final class BasketCheckoutTask implements Runnable {
    public final CommonBasketActivity.CheckoutResultCallback owner;
    public final boolean success;
    public final Object[] results;
    /**
     * Chooses the web or native flow; it sets the analytics label and is passed on unchanged to
     * startCheckout or UiThreadCallback.
     */
    public final boolean webCheckout;

    public BasketCheckoutTask(final CommonBasketActivity.CheckoutResultCallback owner, final boolean success, final Object[] results, final boolean webCheckout) {
        this.owner = owner;
        this.success = success;
        this.results = results;
        this.webCheckout = webCheckout;
    }

    @Override
    public final void run() {
        final CommonBasketActivity.CheckoutResultCallback owner = this.owner;
        final boolean success = this.success;
        final Object[] results = this.results;
        final boolean webCheckout = this.webCheckout;
        // Runs before the branch, so the spinner is hidden in both cases (8 is View.GONE); the
        // customer-linking path below shows it again.
        owner.activity.loadingLayout.setVisibility(8);
        // A successful call that carries results leads to the alert; a failed call, null results
        // or an empty array all fall through to the checkout branch.
        if (success && results != null && results.length > 0) {
            String message = "";
            // results[0] is cast to a raw HashMap, so any other type there throws
            // ClassCastException; each key is a variant id looked up with
            // SessionManager.findCartItem, and a variant not found keeps an empty title.
            for (final String variantId : (Set<String>) ((HashMap) results[0]).keySet()) {
                final CartItem cartItem = SessionManager.findCartItem(io.realm.m0_2.U(), variantId);
                String variantTitle = "";
                if (cartItem != null) {
                    variantTitle = cartItem.getTitle();
                    final Iterator<CollectionTag> optionIterator = cartItem.getOptions().iterator();
                    while (optionIterator.hasNext()) {
                        variantTitle = android.support.v4.media.f_2.c(variantTitle, "/").append(optionIterator.next().getValue()).toString();
                    }
                }
                // Each line pairs the application's cart quantity for the variant with the value
                // the result map holds for it.
                message = androidx.activity.result.a_2.c(message, variantTitle, " : ").append(BelritoApplication.instance.getCartQuantities().get(variantId)).append(" -> ").append(((HashMap)results[0]).get(variantId)).append("\n").toString();
            }
            final CommonBasketActivity activity = owner.activity;
            final DialogHelper dialogHelper = new DialogHelper(activity);
            final DialogAction retryAction = new DialogAction(owner, results, 1);
            (dialogHelper.dialog = new BelritoAlertDialogBuilder(activity,
                    BelritoApplication.instance.getResources().getString(StringRes2.basket_out_of_stock_title).toUpperCase(),
                    BelritoApplication.instance.getResources().getString(StringRes2.basket_out_of_stock_content), null, null,
                    DrawableResIds.stockalert, -1)).show();
            DialogHelper.applyStyle(dialogHelper.dialog, dialogHelper.context);
            // The positive button gets upper-case text from basket_out_of_stock_button and the
            // shared button style, is made visible (0 is View.VISIBLE), and hands clicks to
            // retryAction through DialogButtonClickListener.
            dialogHelper.dialog.getPositiveButton().setAllCaps(true);
            dialogHelper.dialog.getPositiveButton().setText(BelritoApplication.instance.getResources().getString(StringRes2.basket_out_of_stock_button));
            DialogHelper.styleButton(dialogHelper.context, dialogHelper.dialog.getPositiveButton());
            dialogHelper.dialog.getPositiveButton().setVisibility(0);
            dialogHelper.dialog.getPositiveButton().setOnClickListener(new DialogButtonClickListener(dialogHelper, retryAction, 1));
        }
        else {
            // Both buttons are disabled before the trackers run and before checkout starts;
            // nothing in this task turns them back on.
            owner.activity.checkoutButton.setEnabled(false);
            owner.activity.secondaryCheckoutButton.setEnabled(false);
            final EventTracker instance = EventTracker.getInstance();
            String checkoutType;
            // The label is used only by the generic event and the order funnel below.
            if (webCheckout) {
                checkoutType = "Web_Checkout";
            }
            else {
                checkoutType = "Native";
            }
            // The activity's total, cast to float, is the generic event's value; the other
            // trackers read amounts from the basket itself.
            final Float basketTotal = (float)owner.activity.totalPrice;
            final ApiModels.Basket basket = BelritoApplication.instance.basket;
            // Without a basket no tracker runs, but the customer and checkout steps after this
            // block still do.
            if (basket != null) {
                final AnalyticsTracker instance2 = AnalyticsTracker.getInstance();
                Float value = basketTotal;
                if (basketTotal == null) {
                    value = 0.0f;
                }
                // The tracker's shared pendingEvent object is filled in place and passed to
                // trackEvent, so its earlier field values are overwritten.
                final AnalyticsEvent pendingEvent = instance2.pendingEvent;
                pendingEvent.action = AnalyticsEvent.EventAction.CHECKOUT_TYPE.toString();
                pendingEvent.source = AnalyticsEvent.EventSource.BASKET.toString();
                pendingEvent.label = checkoutType;
                pendingEvent.value = value;
                instance2.trackEvent(pendingEvent);
                if (FeatureFlags.isKlaviyoEnabled()) {
                    android.support.v4.media.b_2.e("Checkout Created", KlaviyoTracker.toJsonObject(new CartPayload(basket)), "https://a.klaviyo.com/client/events/?company_id=");
                }
                AnalyticsTracker.getInstance().trackOrderFunnel(checkoutType);
                AnalyticsTracker.getInstance();
                if (FeatureFlags.isAppsFlyerEnabled()) {
                    // Price and currency are added only when the basket has a total price.
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    if (basket.getTotalPrice() != null) {
                        hashMap.put("af_price", basket.getTotalPrice().getAmount());
                        hashMap.put("af_currency", basket.getTotalPrice().getCurrencyCode().toString());
                    }
                    final ArrayList<String> list = new ArrayList<String>();
                    final ArrayList<String> list2 = new ArrayList<String>();
                    // Every cart key adds its quantity, even when no product is found for it,
                    // while product ids and non-null types are collected without duplicates.
                    // Example: v1 (qty 2, product P1, type Shoes), v2 (qty 1, product P1) and v3
                    // (qty 3, no product) give af_quantity 6, af_content_id [P1] and
                    // af_content_type [Shoes].
                    int quantity = 0;
                    final Iterator cartKeys = CartKeys.iterator(BelritoApplication.instance);
                    while (cartKeys.hasNext()) {
                        final String variantId = (String) cartKeys.next();
                        // The quantity is unboxed from the cart-quantity map, so each key returned
                        // by CartKeys needs an entry there.
                        quantity += (int)BelritoApplication.instance.getCartQuantities().get(variantId);

                        final ProductItem product = SessionManager.findProduct(variantId);
                        if (product == null) {
                            continue;
                        }
                        if (product.getProductType() != null && !list2.contains(product.getProductType())) {
                            list2.add(product.getProductType());
                        }
                        if (list.contains(product.getProductId())) {
                            continue;
                        }
                        list.add(product.getProductId());
                    }
                    hashMap.put("af_content_id", list);
                    hashMap.put("af_content_type", list2);
                    hashMap.put("af_quantity", quantity);
                    AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_initiated_checkout", hashMap);
                }
                final AnalyticsTracker instance3 = AnalyticsTracker.getInstance();
                // The begin_checkout bundle holds the basket currency, the total amount as a
                // double, the discount codes' toString() as coupon when any are stored, and one
                // item bundle per line item.
                if (FeatureFlags.isFirebaseEnabled()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("currency", basket.getCurrencyCode().toString());
                    bundle.putDouble("value", ShopUtils.toDouble(basket.getTotalPrice().getAmount()));
                    if (BelritoApplication.instance.discountCodes != null && !BelritoApplication.instance.discountCodes.isEmpty()) {
                        bundle.putString("coupon", BelritoApplication.instance.discountCodes.toString());
                    }
                    final ArrayList<FirebaseItem> list3 = new ArrayList<FirebaseItem>();
                    final Iterator items = TrackerProvider.getItemIterator(basket);
                    while (items.hasNext()) {
                        final ApiModels.BasketItemEntry basketItemEntry = (ApiModels.BasketItemEntry) items.next();
                        final FirebaseItem firebaseItem = new FirebaseItem();
                        // An entry whose node, variant or product is null still adds a
                        // FirebaseItem with default field values, so the items array has one entry
                        // per line item.
                        if (basketItemEntry.getNode() != null && basketItemEntry.getNode().getVariant() != null && basketItemEntry.getNode().getVariant().getProduct() != null) {
                            firebaseItem.id = basketItemEntry.getNode().getVariant().getProduct().getId().value;
                            firebaseItem.title = basketItemEntry.getNode().getTitle();
                            firebaseItem.quantity = basketItemEntry.getNode().getQuantity();
                            if (basketItemEntry.getNode().getVariant() != null && basketItemEntry.getNode().getVariant().getPrice() != null) {
                                firebaseItem.price = ShopUtils.toDouble(basketItemEntry.getNode().getVariant().getPrice().getAmount());
                            }
                        }
                        list3.add(firebaseItem);
                    }
                    final Parcelable[] array = new Parcelable[list3.size()];
                    for (int j = 0; j < list3.size(); ++j) {
                        array[j] = instance3.createItemBundle(list3.get(j).id, list3.get(j).title, list3.get(j).quantity, list3.get(j).price);
                    }
                    bundle.putParcelableArray("items", array);
                    instance3.firebase.a.zza("begin_checkout", bundle);
                }
                final AnalyticsTracker instance4 = AnalyticsTracker.getInstance();
                // Needs both the flag and the tracker's eventTokens map; the token is looked up
                // under checkout_type, and each value below is added both as a callback and as a
                // partner parameter.
                if (FeatureFlags.isAdjustEnabled() && instance4.eventTokens != null) {
                    final AdjustEvent adjustEvent = new AdjustEvent(instance4.eventTokens.get("checkout_type"));
                
                    final String string = basket.getCurrencyCode().toString();
                    adjustEvent.addCallbackParameter("currency", string);
                    adjustEvent.addPartnerParameter("currency", string);
                
                    final String value2 = String.valueOf(ShopUtils.toDouble(basket.getTotalPrice().getAmount()));
                    adjustEvent.addCallbackParameter("value", value2);
                    adjustEvent.addPartnerParameter("value", value2);
                
                    if (BelritoApplication.instance.discountCodes != null && !BelritoApplication.instance.discountCodes.isEmpty()) {
                        final String string2 = BelritoApplication.instance.discountCodes.toString();
                        adjustEvent.addCallbackParameter("coupon", string2);
                        adjustEvent.addPartnerParameter("coupon", string2);
                    }
                
                    final ArrayList<FirebaseItem> list4 = new ArrayList<FirebaseItem>();
                    final Iterator items2 = TrackerProvider.getItemIterator(basket);
                    while (items2.hasNext()) {
                        final ApiModels.BasketItemEntry basketItemEntry2 = (ApiModels.BasketItemEntry) items2.next();
                        final FirebaseItem firebaseItem2 = new FirebaseItem();
                        // Unlike the Firebase list, the id here is the line item node's own id,
                        // and only the node has to be non-null.
                        if (basketItemEntry2.getNode() != null) {
                            firebaseItem2.id = basketItemEntry2.getNode().getId().value;
                            firebaseItem2.title = basketItemEntry2.getNode().getTitle();
                            firebaseItem2.quantity = basketItemEntry2.getNode().getQuantity();
                            if (basketItemEntry2.getNode().getVariant() != null && basketItemEntry2.getNode().getVariant().getPrice() != null) {
                                firebaseItem2.price = ShopUtils.toDouble(basketItemEntry2.getNode().getVariant().getPrice().getAmount());
                            }
                        }
                        list4.add(firebaseItem2);
                    }
                    final Parcelable[] array2 = new Parcelable[list4.size()];
                    for (int k = 0; k < list4.size(); ++k) {
                        array2[k] = instance4.createItemBundle(list4.get(k).id, list4.get(k).title, list4.get(k).quantity, list4.get(k).price);
                    }
                    // Adjust parameters are strings, so the item bundles are joined by
                    // Arrays.toString into one text value.
                    final String bundle2 = Arrays.toString(array2);
                    adjustEvent.addCallbackParameter("items", bundle2);
                    adjustEvent.addPartnerParameter("items", bundle2);
                
                    Adjust.trackEvent(adjustEvent);
                }
            }
            // The stored user decides the route: a non-empty customer token means the customer is
            // linked to the checkout first; no user, a null token or an empty one starts checkout
            // directly in the chosen flow.
            final UserProfile user = SessionManager.findUser(io.realm.m0_2.U());
            String customerToken = "";
            if (user != null && user.getCustomerToken() != null) {
                customerToken = user.getCustomerToken();
            }
            if (!TextUtils.isEmpty(customerToken)) {
                // The spinner is shown again while ShopifyApi links the customer; UiThreadCallback
                // carries the answer back with the same web flag, and this method returns without
                // starting checkout itself.
                owner.activity.loadingLayout.setVisibility(0);
                ShopifyApi.associateCustomerWithCheckout(new UiThreadCallback(owner, webCheckout));
                return;
            }
            CommonBasketActivity.startCheckout(owner.activity, webCheckout);
        }
    }
}
