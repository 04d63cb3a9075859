package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.OrderShopifyAdapter;

import app.model.AnalyticsEvent;
import app.model.CartItem;
import app.model.CollectionTag;
import app.model.FeatureFlags;
import app.model.ProductItem3;

import app.reporting.AnalyticsClient;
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

import pa.d_2;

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
                ea.o_2.b8_2 order = (ea.o_2.b8_2) this.argument;
                Objects.requireNonNull(orderShopifyAdapter);
                if (order.q() != null && !TextUtils.isEmpty(order.q().n())) {
                    Objects.requireNonNull(EventTracker.getInstance());
                    if (order.q() != null && order.q().n() != null) {
                        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                        Float totalPrice = Float.parseFloat(order.q().n());
                        if (totalPrice == null) {
                            totalPrice = Float.valueOf(0.0f);
                        }
                        AnalyticsEvent analyticsEvent = analyticsTracker.pendingEvent;
                        Objects.requireNonNull(analyticsEvent);
                        analyticsEvent.action = AnalyticsEvent.EventAction.ORDER_REORDER.toString();
                        analyticsEvent.source = AnalyticsEvent.EventSource.ORDER.toString();
                        analyticsEvent.value = totalPrice;
                        analyticsEvent.platform = "ANDROID";
                        analyticsTracker.trackEvent(analyticsEvent);
                    }
                    if (FeatureFlags.isKlaviyoEnabled()) {
                        KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=",
                                KlaviyoTracker.buildEvent("Reorder Clicked", KlaviyoTracker.toJson(new OrderPayload(order)),
                                        KlaviyoTracker.buildProfile(KlaviyoTracker.toJson(new CustomerIdentity()))));
                    }
                    Objects.requireNonNull(AnalyticsTracker.getInstance());
                    if (FeatureFlags.isAnalyticsClientEnabled()) {
                        for (ea.o_2.j8_2 lineItemEdge : order.p().n()) {
                            ea.o_2.h8_2 lineItem = lineItemEdge.n();
                            if (lineItem.q() != null) {
                                CartItem cartItem = SessionManager.findCartItem(io.realm.m0_2.U(), lineItem.q().getId().a);
                                String title = lineItem.p();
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
                                String productId = lineItem.q().getId().a;
                                Float price = ShopUtils.parseFloatSafe(lineItem.n().n());
                                Boolean hasSalePrice = Boolean.valueOf(lineItem.q().o() != null && ShopUtils.parseFloatSafe(lineItem.q().o().n()) != 0.0f);
                                AnalyticsClient analyticsClient = AnalyticsClient.getInstance();
                                String variantName = sb.toString();
                                Double salePrice = hasSalePrice.booleanValue() ? Double.valueOf(ShopUtils.parseFloatSafe(lineItem.q().o().n())) : null;
                                analyticsClient.trackAddToCart(productId, variantName, lineItem.o(), Math.round(price.floatValue()), salePrice, order.n().toString(), "reOrder", BelritoApplication.instance.getBasketId(), null);
                            }
                        }
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(tracker);
                    if (FeatureFlags.isAdjustEnabled() && tracker.eventTokens != null) {
                        AdjustEvent adjustEvent = new AdjustEvent(tracker.eventTokens.get("order_reordered"));
                        for (ea.o_2.j8_2 lineItemEdge : order.p().n()) {
                            ea.o_2.h8_2 lineItem = lineItemEdge.n();
                            CartItem cartItem = SessionManager.findCartItem(io.realm.m0_2.U(), lineItem.q().getId().a);
                            String title = lineItem.p();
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
                            String productId = lineItem.q().getId().a;
                            Float price = ShopUtils.parseFloatSafe(lineItem.n().n());
                            Boolean hasSalePrice = Boolean.valueOf(lineItem.q().o() != null && ShopUtils.parseFloatSafe(lineItem.q().o().n()) != 0.0f);
                            adjustEvent.addCallbackParameter("productId", productId);
                            adjustEvent.addPartnerParameter("productId", productId);
                            String variantName = sb.toString();
                            adjustEvent.addCallbackParameter("variantName", variantName);
                            adjustEvent.addPartnerParameter("variantName", variantName);
                            String quantity = String.valueOf(lineItem.o());
                            adjustEvent.addCallbackParameter("quantity", quantity);
                            adjustEvent.addPartnerParameter("quantity", quantity);
                            String priceText = String.valueOf((double) Math.round(price.floatValue()));
                            adjustEvent.addCallbackParameter("price", priceText);
                            adjustEvent.addPartnerParameter("price", priceText);
                            String salePriceText = String.valueOf(hasSalePrice.booleanValue() ? Double.valueOf(ShopUtils.parseFloatSafe(lineItem.q().o().n())) : null);
                            adjustEvent.addCallbackParameter("salePrice", salePriceText);
                            adjustEvent.addPartnerParameter("salePrice", salePriceText);
                            String currency = order.n().toString();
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
                    Objects.requireNonNull(AnalyticsTracker.getInstance());
                    if (FeatureFlags.isBranchEnabled()) {
                        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
                        for (ea.o_2.j8_2 lineItemEdge : order.p().n()) {
                            ea.o_2.h8_2 lineItem = lineItemEdge.n();
                            CartItem cartItem = SessionManager.findCartItem(io.realm.m0_2.U(), lineItem.q().getId().a);
                            String title = lineItem.p();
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
                            String productId = lineItem.q().getId().a;
                            Float price = ShopUtils.parseFloatSafe(lineItem.n().n());
                            if (lineItem.q().o() != null) {
                                ShopUtils.parseFloatSafe(lineItem.q().o().n());
                            }
                            branchUniversalObject.i = "order_reorder";
                            branchUniversalObject.a = productId;
                            branchUniversalObject.p = branchUniversalObject.m = BranchUniversalObject.b_2.PUBLIC;
                            ContentMetadata contentMetadata = new ContentMetadata();
                            String key = cartItem.getProductId();
                            contentMetadata.C.put("productId", key);
                            contentMetadata.C.put("origin", "reOrder");
                            pa.b_2 branchContentType = pa.b_2.COMMERCE_PRODUCT;
                            contentMetadata.a = branchContentType;
                            contentMetadata.h = (double) lineItem.o().intValue();
                            contentMetadata.p = sb.toString();
                            Double roundedPrice = Double.valueOf((double) Math.round(price.floatValue()));
                            pa.e_2 branchCurrency = pa.e_2.valueOf(order.n().toString());
                            contentMetadata.i = roundedPrice;
                            contentMetadata.j = branchCurrency;
                            branchUniversalObject.l = contentMetadata;
                            d_2 branchEvent = new d_2(pa.a_2.INITIATE_PURCHASE);
                            Collections.addAll(branchEvent.f, branchUniversalObject);
                            String basketId = BelritoApplication.instance.getBasketId();
                            branchEvent.b(io.branch.referral.r_2.TransactionID.getKey(), basketId);
                            branchEvent.e("order_created");
                            branchEvent.d(pa.e_2.valueOf(BelritoApplication.instance.getStore().currencyCode));
                            branchEvent.c(BelritoApplication.instance.getApplicationContext());
                        }
                    }
                    if (order.getId() != null) {
                        String orderId = order.getId().a;
                        if (orderId != null && orderId.contains("?")) {
                            orderId = orderId.split("\\?")[0];
                        }
                        AnalyticsTracker.getInstance().trackOrderView(orderId, "order_reorder");
                        AnalyticsTracker.getInstance().trackOrderViewAdjust(orderId, "order_reorder");
                        AnalyticsTracker.getInstance().trackOrderViewBranch(orderId, "order_reorder");
                    }
                }
                List<ea.o_2.j8_2> lineItems = order.p().n();
                ArrayList<ha.e_2> productIds = new ArrayList<>();
                BelritoApplication.instance.resetCart();
                for (ea.o_2.j8_2 lineItemEdge : lineItems) {
                    if (lineItemEdge.n().q() != null) {
                        productIds.add(new ha.e_2(ShopUtils.decodeGid(lineItemEdge.n().q().s().getId())));
                        String variantId = lineItemEdge.n().q().getId().a;
                        BelritoApplication.instance.addToCart(ShopUtils.decodeBase64(variantId), lineItemEdge.n().o());
                    }
                }
                orderShopifyAdapter.loadingView.setVisibility(0);
                AppInitializer.fetchProductsBatch(new ShippingCallbacks(orderShopifyAdapter), productIds);
                return;
            case 1:
                DialogHelper dialogHelper = (DialogHelper) this.receiver;
                Runnable runnable = (Runnable) this.argument;
                dialogHelper.dialogBuilder.alertDialog.dismiss();
                ((BelritoBaseActivity) dialogHelper.context).getHandler().postDelayed(runnable, 500L);
                return;
            default:
                ShowcaseBinder showcaseBinder = (ShowcaseBinder) this.receiver;
                ProductItem3 productItem3 = (ProductItem3) this.argument;
                Objects.requireNonNull(showcaseBinder);
                showcaseBinder.openCategoryWithSort(productItem3.getCategoryId(), productItem3.getSortType(), productItem3.getSortOrder(), productItem3);
                return;
        }
    }
}
