/*
 * One click listener serves three actions, picked by the type passed last to the constructor, with
 * receiver and argument cast per branch. Type 0 reorders a past order. When the order's total
 * price has an amount, it reports the reorder to the tracker and to each service whose feature
 * flag is on. Then, whatever the price, it empties the cart, refills it with the order's lines and
 * starts a product fetch. Type 1 dismisses a dialog and runs a runnable 500 ms later, and every
 * other type opens a category with the item's sort settings.
 */
package app.listener;

import app.shopify.ApiModels;
import com.shopify.graphql.support.ID;

import android.text.TextUtils;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.OrderShopifyAdapter;

import model.AnalyticsEvent;
import model.CartItem;
import model.CollectionTag;
import model.FeatureFlags;
import model.ProductItem3;

import analytics.AnalyticsClient;
import app.shopify2.AppInitializer;
import app.tracking.CustomerIdentity;
import app.tracking.KlaviyoTracker;
import app.tracking.OrderPayload;
import app.listeners.ShippingCallbacks;
import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ShopUtils;
import analytics.ShowcaseBinder;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.CurrencyType;

public final class ReorderClickListener implements View.OnClickListener {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public ReorderClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                OrderShopifyAdapter orderShopifyAdapter = (OrderShopifyAdapter) this.receiver;
                ApiModels.Order order = (ApiModels.Order) this.argument;
                Objects.requireNonNull(orderShopifyAdapter);
                // Reporting happens only with a non-empty total amount; the cart rebuild after
                // this block runs either way.
                if (order.getTotalPrice() != null && !TextUtils.isEmpty(order.getTotalPrice().getAmount())) {
                    Objects.requireNonNull(EventTracker.getInstance());
                    if (order.getTotalPrice() != null && order.getTotalPrice().getAmount() != null) {
                        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                        // parseFloat throws NumberFormatException on a non-numeric amount, which
                        // ends the click before the cart is rebuilt.
                        Float totalPrice = Float.parseFloat(order.getTotalPrice().getAmount());
                        if (totalPrice == null) {
                            totalPrice = Float.valueOf(0.0f);
                        }
                        // The tracker's shared pendingEvent is overwritten in place, not built
                        // anew, so each call replaces its action, category, value and platform.
                        AnalyticsEvent analyticsEvent = analyticsTracker.pendingEvent;
                        Objects.requireNonNull(analyticsEvent);
                        analyticsEvent.action = AnalyticsEvent.EventAction.ORDER_REORDER.toString();
                        analyticsEvent.category = AnalyticsEvent.EventSource.ORDER.toString();
                        analyticsEvent.value = totalPrice;
                        analyticsEvent.platform = "ANDROID";
                        analyticsTracker.trackEvent(analyticsEvent);
                    }
                    if (FeatureFlags.isKlaviyoEnabled()) {
                        // Sends a Reorder Clicked event that carries the order payload and a
                        // profile built from a fresh CustomerIdentity.
                        KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=",
                                KlaviyoTracker.buildEvent("Reorder Clicked", KlaviyoTracker.toJson(new OrderPayload(order)),
                                        KlaviyoTracker.buildProfile(KlaviyoTracker.toJson(new CustomerIdentity()))));
                    }
                    Objects.requireNonNull(AnalyticsTracker.getInstance());
                    if (FeatureFlags.isAnalyticsClientEnabled()) {
                        // One add-to-cart report per line; lines without a variant are skipped
                        // here and in every loop below, since their ids are read from the variant.
                        for (ApiModels.OrderLineEntry lineItemEdge : order.getLineItems().getEdges()) {
                            ApiModels.OrderLineItem lineItem = lineItemEdge.getNode();
                            if (lineItem.getVariant() != null) {
                                // The stored cart item, looked up by variant id, may be absent,
                                // and then the variant name is the title alone.
                                CartItem cartItem = SessionManager.findCartItem(io.realm.Realm.getDefaultInstance(), lineItem.getVariant().getId().toString());
                                String title = lineItem.getTitle();
                                StringBuilder sb = new StringBuilder();
                                sb.append(title);
                                if (cartItem != null) {
                                    // Tags are appended with dashes: title Shirt with tags Red and
                                    // L gives Shirt-Red-L.
                                    Iterator<CollectionTag> it = cartItem.getTags().iterator();
                                    while (it.hasNext()) {
                                        CollectionTag next = it.next();
                                        sb.append("-");
                                        sb.append(next.getName());
                                    }
                                }
                                String productId = lineItem.getVariant().getId().toString();
                                Float price = ShopUtils.parseFloatSafe(lineItem.getOriginalTotalPrice().getAmount());
                                // A sale price counts only when a compare-at price exists and
                                // parses to non-zero; otherwise null is reported.
                                Boolean hasSalePrice = Boolean.valueOf(lineItem.getVariant().getCompareAtPrice() != null && ShopUtils.parseFloatSafe(lineItem.getVariant().getCompareAtPrice().getAmount()) != 0.0f);
                                AnalyticsClient analyticsClient = AnalyticsClient.getInstance();
                                String variantName = sb.toString();
                                Double salePrice = hasSalePrice.booleanValue() ? Double.valueOf(ShopUtils.parseFloatSafe(lineItem.getVariant().getCompareAtPrice().getAmount())) : null;
                                // Math.round turns the line's original total into a whole number,
                                // so 19.5 is reported as 20.
                                analyticsClient.trackAddToCart(productId, variantName, lineItem.getQuantity(), Math.round(price.floatValue()), salePrice, order.getCurrencyCode().toString(), "reOrder", BelritoApplication.instance.getBasketId(), null);
                            }
                        }
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(tracker);
                    // Needs both the flag and a token map; the token is read under the key
                    // order_reordered.
                    if (FeatureFlags.isAdjustEnabled() && tracker.getEventTokens() != null) {
                        for (ApiModels.OrderLineEntry lineItemEdge : order.getLineItems().getEdges()) {
                            ApiModels.OrderLineItem lineItem = lineItemEdge.getNode();
                            if (lineItem.getVariant() != null) {
                                // Each line has its own event, as Adjust reads the parameters later, on
                                // its own thread.
                                AdjustEvent adjustEvent = new AdjustEvent(tracker.getEventTokens().get("order_reordered"));
                                CartItem cartItem = SessionManager.findCartItem(io.realm.Realm.getDefaultInstance(), lineItem.getVariant().getId().toString());
                                String title = lineItem.getTitle();
                                StringBuilder sb = new StringBuilder();
                                sb.append(title);
                                if (cartItem != null) {
                                    Iterator<CollectionTag> it = cartItem.getTags().iterator();
                                    while (it.hasNext()) {
                                        CollectionTag next = it.next();
                                        sb.append("-");
                                        sb.append(next.getName());
                                    }
                                }
                                String productId = lineItem.getVariant().getId().toString();
                                Float price = ShopUtils.parseFloatSafe(lineItem.getOriginalTotalPrice().getAmount());
                                Boolean hasSalePrice = Boolean.valueOf(lineItem.getVariant().getCompareAtPrice() != null && ShopUtils.parseFloatSafe(lineItem.getVariant().getCompareAtPrice().getAmount()) != 0.0f);
                                adjustEvent.addCallbackParameter("productId", productId);
                                adjustEvent.addPartnerParameter("productId", productId);
                                String variantName = sb.toString();
                                adjustEvent.addCallbackParameter("variantName", variantName);
                                adjustEvent.addPartnerParameter("variantName", variantName);
                                String quantity = String.valueOf(lineItem.getQuantity());
                                adjustEvent.addCallbackParameter("quantity", quantity);
                                adjustEvent.addPartnerParameter("quantity", quantity);
                                // Rounded as above but sent as double text, so 19.6 becomes 20.0.
                                String priceText = String.valueOf((double) Math.round(price.floatValue()));
                                adjustEvent.addCallbackParameter("price", priceText);
                                adjustEvent.addPartnerParameter("price", priceText);
                                // With no sale price, String.valueOf receives a null Double and
                                // yields the text null.
                                String salePriceText = String.valueOf(hasSalePrice.booleanValue() ? Double.valueOf(ShopUtils.parseFloatSafe(lineItem.getVariant().getCompareAtPrice().getAmount())) : null);
                                adjustEvent.addCallbackParameter("salePrice", salePriceText);
                                adjustEvent.addPartnerParameter("salePrice", salePriceText);
                                String currency = order.getCurrencyCode().toString();
                                adjustEvent.addCallbackParameter("currency", currency);
                                adjustEvent.addPartnerParameter("currency", currency);
                                adjustEvent.addCallbackParameter("origin", "reOrder");
                                adjustEvent.addPartnerParameter("origin", "reOrder");
                                String basketId = BelritoApplication.instance.getBasketId();
                                adjustEvent.addCallbackParameter("basketId", basketId);
                                adjustEvent.addPartnerParameter("basketId", basketId);
                                Adjust.trackEvent(adjustEvent);
                            }
                        }
                    }
                    Objects.requireNonNull(AnalyticsTracker.getInstance());
                    if (FeatureFlags.isBranchEnabled()) {
                        // One object is reused for every line: each pass resets its title,
                        // identifiers and metadata, then logs a separate INITIATE_PURCHASE event.
                        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
                        for (ApiModels.OrderLineEntry lineItemEdge : order.getLineItems().getEdges()) {
                            ApiModels.OrderLineItem lineItem = lineItemEdge.getNode();
                            if (lineItem.getVariant() != null) {
                                CartItem cartItem = SessionManager.findCartItem(io.realm.Realm.getDefaultInstance(), lineItem.getVariant().getId().toString());
                                String title = lineItem.getTitle();
                                StringBuilder sb = new StringBuilder();
                                sb.append(title);
                                if (cartItem != null) {
                                    Iterator<CollectionTag> it = cartItem.getTags().iterator();
                                    while (it.hasNext()) {
                                        CollectionTag next = it.next();
                                        sb.append("-");
                                        sb.append(next.getName());
                                    }
                                }
                                String productId = lineItem.getVariant().getId().toString();
                                Float price = ShopUtils.parseFloatSafe(lineItem.getOriginalTotalPrice().getAmount());
                                if (lineItem.getVariant().getCompareAtPrice() != null) {
                                    ShopUtils.parseFloatSafe(lineItem.getVariant().getCompareAtPrice().getAmount());
                                }
                                branchUniversalObject.setTitle("order_reorder");
                                branchUniversalObject.setCanonicalIdentifier(productId);
                                branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                                branchUniversalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                                ContentMetadata contentMetadata = new ContentMetadata();
                                if (cartItem != null) {
                                    // This metadata holds the cart item's product id and is added
                                    // only when that item is found, while the canonical identifier
                                    // above is the variant id.
                                    String key = cartItem.getProductId();
                                    contentMetadata.addCustomMetadata("productId", key);
                                }
                                contentMetadata.addCustomMetadata("origin", "reOrder");
                                BranchContentSchema branchContentType = BranchContentSchema.COMMERCE_PRODUCT;
                                contentMetadata.setContentSchema(branchContentType);
                                contentMetadata.setQuantity((double) lineItem.getQuantity().intValue());
                                contentMetadata.setProductVariant(sb.toString());
                                Double roundedPrice = Double.valueOf((double) Math.round(price.floatValue()));
                                // CurrencyType.valueOf throws IllegalArgumentException when the
                                // order's code is not an enum constant.
                                CurrencyType branchCurrency = CurrencyType.valueOf(order.getCurrencyCode().toString());
                                contentMetadata.setPrice(roundedPrice, branchCurrency);
                                branchUniversalObject.setContentMetadata(contentMetadata);
                                BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE);
                                branchEvent.addContentItems(branchUniversalObject);
                                String basketId = BelritoApplication.instance.getBasketId();
                                // The transaction id is the current basket id, the same for every
                                // line's event.
                                branchEvent.setTransactionID(basketId);
                                branchEvent.setDescription("order_created");
                                // The event currency is the store's currency code, while the item
                                // price above uses the order's.
                                branchEvent.setCurrency(CurrencyType.valueOf(BelritoApplication.instance.getStoreCurrency().currencyCode));
                                branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
                            }
                        }
                    }
                    // The id is cut at its first ?, so 123?key=abc becomes 123, and that id goes
                    // to all three order-view reports.
                    if (order.getId() != null) {
                        String orderId = order.getId().toString();
                        if (orderId != null && orderId.contains("?")) {
                            orderId = orderId.split("\\?")[0];
                        }
                        AnalyticsTracker.getInstance().trackOrderView(orderId, "order_reorder");
                        AnalyticsTracker.getInstance().trackOrderViewAdjust(orderId, "order_reorder");
                        AnalyticsTracker.getInstance().trackOrderViewBranch(orderId, "order_reorder");
                    }
                }
                List<ApiModels.OrderLineEntry> lineItems = order.getLineItems().getEdges();
                ArrayList<ID> productIds = new ArrayList<>();
                // The cart is cleared first, so afterwards it holds only this order's variant
                // lines with their quantities.
                BelritoApplication.instance.clearCart();
                for (ApiModels.OrderLineEntry lineItemEdge : lineItems) {
                    if (lineItemEdge.getNode().getVariant() != null) {
                        // Product ids are collected once per line, so two variants of one product
                        // list that product twice.
                        productIds.add(new ID(ShopUtils.decodeGid(lineItemEdge.getNode().getVariant().getProduct().getId())));
                        String variantId = lineItemEdge.getNode().getVariant().getId().toString();
                        BelritoApplication.instance.addToCart(ShopUtils.decodeBase64(variantId), lineItemEdge.getNode().getQuantity());
                    }
                }
                // 0 is View.VISIBLE, which shows the adapter's loading view before the fetch
                // starts.
                orderShopifyAdapter.loadingView.setVisibility(0);
                AppInitializer.fetchProductsBatch(new ShippingCallbacks(orderShopifyAdapter), productIds);
                return;
            case 1:
                DialogHelper dialogHelper = (DialogHelper) this.receiver;
                Runnable runnable = (Runnable) this.argument;
                // The helper's context must be the base activity class cast below, or a
                // ClassCastException is thrown; the runnable runs on that activity's handler 500
                // ms after dismissal is requested.
                dialogHelper.dialogBuilder.alertDialog.dismiss();
                ((BelritoBaseActivity) dialogHelper.context).getHandler().postDelayed(runnable, 500L);
                return;
            default:
                // Reached for any type other than 0 and 1.
                ShowcaseBinder showcaseBinder = (ShowcaseBinder) this.receiver;
                ProductItem3 productItem3 = (ProductItem3) this.argument;
                Objects.requireNonNull(showcaseBinder);
                showcaseBinder.openCategoryWithSort(productItem3.getCategoryId(), productItem3.getSortKey(), productItem3.isSortReversed(), productItem3);
                return;
        }
    }
}
