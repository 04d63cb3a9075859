/*
 * Fans app events out to several analytics services: an internal pipeline reached through
 * AnalyticsTracker.trackEvent, Firebase Analytics, the Facebook app-events logger, Adjust, Branch,
 * AppsFlyer, Klaviyo's client events endpoint and AnalyticsClient. Most track methods first
 * overwrite the one shared AnalyticsEvent held by AnalyticsTracker (pendingEvent) and send it.
 * They then build a payload for each outside service, each behind its own FeatureFlags switch, so
 * a disabled service is skipped without touching the others. Callers reach the class through the
 * lazily created singleton from getInstance. Cart, checkout, preference and push-id data are read
 * from the application object at call time, so the purchase and push methods report whatever is
 * stored there when they run.
 */
package analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import app.tracking.AddToCartPayload;
import app.tracking.CartPayload;
import app.tracking.CustomerAddressPayload;
import app.tracking.CustomerIdentity;
import app.tracking.ItemPayload;
import app.tracking.KlaviyoTracker;
import app.tracking.OrderTrackingPayload;
import app.tracking.PagePayload;
import app.tracking.PaymentMethodPayload;
import app.tracking.BasePayload;
import klaviyo.ProductSearchPayload;
import klaviyo.QuickActionPayload;
import model.AnalyticsEvent;
import model.CartItem;
import model.FeatureFlags;
import model.MenuItem;
import model.PageItem;
import model.ProductItem;
import app.shopify.ApiModels;
import app.support.BundleUtil;
import util.MapUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.model.klaviyo.FirebaseItem;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;

/**
 * This class is for tracking events
 */
public class EventTracker {
    /**
     * Lazily created singleton, set on the first getInstance call and never reset in this class.
     */
    public static EventTracker instance;

    /**
     * Returns the shared instance, creating it on the first call. The class keeps no state of its
     * own besides this field, so the instance only groups the track methods.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** The shared event the trackers fill before each send (AnalyticsTracker's pendingEvent). */
    public AnalyticsEvent getCurrentEvent() {
        return AnalyticsTracker.getInstance().pendingEvent;
    }

    /** Sends {@code event} to every enabled tracker, as AnalyticsTracker.trackEvent does. */
    public void logEvent(AnalyticsEvent event) {
        AnalyticsTracker.getInstance().trackEvent(event);
    }

    /**
     * Call this when a push notification to open abandoned cart is opened
     *
     * @param pushId Label of the event
     */
    public void trackAbandonCartPushOpened(String pushId) {
        // A null or empty pushId skips only the internal event. The Klaviyo and AnalyticsClient
        // sends below still run, because they do not read the argument.
        if (!TextUtils.isEmpty(pushId)) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // pendingEvent is a single object shared by all callers. All four fields are
            // overwritten before trackEvent, so no action, name or value from an earlier event is
            // carried into this one.
            AnalyticsEvent event = tracker.pendingEvent;
            event.action = AnalyticsEvent.EventAction.ABANDON_CART_OPENED.toString();
            event.category = AnalyticsEvent.EventSource.NOTIFICATION.toString();
            event.name = pushId;
            event.value = null;
            tracker.trackEvent(event);
        }

        if (FeatureFlags.isKlaviyoEnabled()) {
            // Klaviyo gets the event name, an empty BasePayload as its properties and a
            // CustomerIdentity profile. buildEventPayload combines them into one JSON body, which
            // sendRequest then posts.
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Abandoned Push Notification Opened", KlaviyoTracker.toJsonObject(new BasePayload()),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }

        if (FeatureFlags.isAnalyticsClientEnabled()) {
            // The map starts with the source and action pairs. The abandoned type and the push id
            // are added after it is built.
            HashMap values = MapUtils.of("source",
                    "shopneyPush",
                    "action",
                    "opened");
            values.put("type", "abandoned");
            // The push id is read from the stored preference under the key shown, not from the
            // pushId argument, and falls back to an empty string when nothing was stored.
            values.put("pushId", BelritoApplication.instance.preferences.getString("abondonedId", ""));

            // basketId is added only when a last checkout id exists, so a push opened with no
            // checkout reports no basket.
            if (!TextUtils.isEmpty(ShopUtils.getLastCheckoutId())) {
                values.put("basketId", ShopUtils.getLastCheckoutId());
            }
            AnalyticsClient.identify(values);
            AnalyticsClient.getInstance().logEvent("shopneyPush", values);
        }
    }

    /**
     * Call this when an item is added to the cart
     *
     * @param categoryItem Product of the item
     * @param cartItem     CartItem that was added to cart
     * @param quantity     Quantity of the item that was added to cart
     * @param addedVia     Where the item was added from
     */
    public void trackAddToCart(ProductItem categoryItem, CartItem cartItem, int quantity, String addedVia) {
        // A null cartItem returns before any service is told. categoryItem is used without a check
        // whenever the cart item has a base URL or AppsFlyer is enabled, so it must be non-null in
        // those cases.
        if (cartItem == null) {
            return;
        }

        String name = cartItem.getTitle();
        String productId = cartItem.getProductId();

        // Firebase, the three AnalyticsTracker add-to-cart calls, Facebook and Klaviyo are reached
        // only when the cart item has a base URL. The internal event and AppsFlyer further down
        // run either way.
        if (!TextUtils.isEmpty(cartItem.getBaseUrl())) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String itemId = categoryItem.getId();
            // The reported name is the base URL with the title appended directly, with no
            // separator. For example, base "shop/p/" and title "Mug" give "shop/p/Mug".
            String path = String.format("%s%s", cartItem.getBaseUrl(), name);
            Double price = cartItem.getPrice();
            if (FeatureFlags.isGoogleAnalyticsEnabled()) {
                Bundle bundle = new Bundle();
                // A missing price is sent as 0.0, so the bundle value and the item price are
                // always present.
                if (price == null) {
                    price = 0.0;
                }
                // Firebase uses the store's currency code, while the Facebook event below uses the
                // cart item's own currency.
                bundle.putString("currency", BelritoApplication.instance.getStoreCurrency().currencyCode);
                bundle.putDouble("value", price);
                // A one-element list goes through the same item-to-bundle loop the multi-item
                // methods use. createItemBundle turns each item's id, name, quantity and price
                // into one Parcelable in the items array.
                ArrayList<FirebaseItem> items = new ArrayList<>();
                FirebaseItem item = new FirebaseItem();
                item.id = itemId;
                item.quantity = quantity;
                item.name = path;
                item.price = price;
                items.add(item);
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = tracker.createItemBundle(items.get(i).id, items.get(i).name,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                tracker.firebaseAnalytics.logEvent("add_to_cart", bundle);
            }
            // The custom, Adjust and Branch add-to-cart calls all receive the same cart item,
            // quantity and source label.
            AnalyticsTracker.getInstance().trackAddToCartCustom(cartItem, quantity, addedVia);
            AnalyticsTracker.getInstance().trackAddToCartAdjust(cartItem, quantity, addedVia);
            AnalyticsTracker.getInstance().trackAddToCartBranch(cartItem, quantity, addedVia);

            AnalyticsTracker facebookTracker = AnalyticsTracker.getInstance();
            String description = String.format("%s%s", cartItem.getBaseUrl(), name);
            String currency = cartItem.getCurrency();
            Double facebookPrice = cartItem.getPrice();
            // The Facebook event is skipped when there is no app id, product id or cart currency.
            if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId())
                    && description != null && productId != null && currency != null) {
                Bundle bundle = new Bundle();
                bundle.putString("fb_content_id", productId);
                bundle.putString("fb_currency", currency);
                bundle.putString("fb_description", description);
                // A null price is logged as an amount of 0.
                Double value = facebookPrice == null ? Double.valueOf(0.0) : facebookPrice;
                AppEventsLogger facebookLogger = facebookTracker.getEventLogger();
                double amount = value;
                facebookLogger.logEvent("fb_mobile_add_to_cart", amount, bundle);
            }

            String variantId = cartItem.getVariantId();

            if (FeatureFlags.isKlaviyoEnabled()) {
                // The Klaviyo payload starts from the product, then has its name and variant id
                // set from the cart item's title and variant.
                AddToCartPayload payload = new AddToCartPayload(categoryItem);
                payload.setName(name);
                payload.setVariantId(variantId);
                KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Added To Cart", KlaviyoTracker.toJsonObject(payload),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
            }
        }

        // The internal event runs for every non-null cart item and is named by its variant id.
        // value is cleared because the shared event may still hold one from an earlier call.
        String cartId = cartItem.getVariantId();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        event.action = AnalyticsEvent.EventAction.ADD_BASKET.toString();
        event.category = AnalyticsEvent.EventSource.BASKET.toString();
        event.name = cartId;
        event.value = null;
        tracker.trackEvent(event);

        // Boxed from the int argument, so af_quantity is sent on every AppsFlyer call, including a
        // quantity of 0.
        Integer quantityValue = quantity;
        if (FeatureFlags.isAppsFlyerEnabled()) {
            // Each AppsFlyer key is added only when its source is present; an empty title also
            // leaves out af_content. The map holds between one entry (af_quantity alone) and six.
            HashMap<String, Object> values = new HashMap<>();
            if (cartItem.getPrice() != null) {
                values.put("af_price", cartItem.getPrice());
            }
            if (cartItem.getCurrency() != null) {
                values.put("af_currency", cartItem.getCurrency());
            }
            if (!TextUtils.isEmpty(name)) {
                values.put("af_content", name);
            }
            if (cartItem.getVariantId() != null) {
                values.put("af_content_id", cartItem.getVariantId());
            }
            if (categoryItem.getProductType() != null) {
                values.put("af_content_type", categoryItem.getProductType());
            }
            if (quantityValue != null) {
                values.put("af_quantity", quantityValue);
            }
            AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_add_to_cart", values);
        }
    }

    /**
     * Reports only to Klaviyo, with the address mapped through CustomerAddressPayload. The
     * internal ADDRESS_CREATED event is sent by the separate trackAddressCreated.
     */
    public void trackAddressCreatedEvent(ApiModels.AddressItem addressItem) {
        if (FeatureFlags.isKlaviyoEnabled()) {
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Address Created", KlaviyoTracker.toJsonObject(new CustomerAddressPayload(addressItem)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }
    }

    /**
     * Call this when address is created
     *
     * @param customerId Id of the customer
     */
    public void trackAddressCreated(@Nullable String customerId) {
        // The internal event always carries the fixed label "ANDROID" as its name. The customer id
        // goes only to trackCustomerView, with the action text as the second argument.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.ADDRESS_CREATED;
        event.action = action.toString();
        event.category = AnalyticsEvent.EventSource.CHECKOUT.toString();
        event.name = "ANDROID";
        event.value = null;
        tracker.trackEvent(event);

        // A null or empty customer id skips trackCustomerView, but the internal event above has
        // already been sent.
        if (customerId != null && !TextUtils.isEmpty(customerId)) {
            AnalyticsTracker.getInstance()
                    .trackCustomerView(
                            customerId,
                            action.toString());

        }
    }

    /**
     * Call this when address is edited
     *
     * @param customerId Id of the customer
     */
    public void trackAddressEdited(String customerId) {
        // Same steps as trackAddressCreated, with ADDRESS_EDITED used both as the internal action
        // and as the text passed to trackCustomerView.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.ADDRESS_EDITED;
        event.action = action.toString();
        event.category = AnalyticsEvent.EventSource.CHECKOUT.toString();
        event.name = "ANDROID";
        event.value = null;
        tracker.trackEvent(event);

        if (customerId != null && !TextUtils.isEmpty(customerId)) {
            AnalyticsTracker.getInstance()
                    .trackCustomerView(
                            customerId,
                            action.toString());

        }
    }

    /**
     * Call this when a list of products are viewed
     *
     * @param name  Name of the list
     * @param items Products that are viewed
     */
    public void trackViewItemList(@Nullable String name, List<ProductItem> items) {
        // List views are reported only to Firebase. No internal event is filled and no other
        // service is told.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isGoogleAnalyticsEnabled()) {
            Bundle bundle = new Bundle();
            ArrayList<FirebaseItem> firebaseItems = new ArrayList<>();
            // items must be non-null. An empty list still logs view_item_list, with an empty items
            // array.
            for (ProductItem product : items) {
                FirebaseItem item = new FirebaseItem();
                item.id = product.getId();
                item.name = product.getName();
                // Only the first tag becomes the category: tags ["Shoes", "Sale"] give category
                // "Shoes". A product with no tags gets no category.
                if (product.getTags() != null && product.getTags().size() > 0) {
                    item.category = (String) product.getTags().get(0);
                }
                // Quantity is never set here, and price stays unset when the product has none.
                if (product.getPrice() != null) {
                    item.price = product.getPrice();
                }
                firebaseItems.add(item);
            }
            Parcelable[] parcelables = new Parcelable[firebaseItems.size()];
            for (int i = 0; i < firebaseItems.size(); i++) {
                parcelables[i] = tracker.createItemBundle(firebaseItems.get(i).id, firebaseItems.get(i).name,
                        firebaseItems.get(i).quantity, firebaseItems.get(i).price);
            }
            // An empty or null list name leaves item_list_name out of the bundle rather than
            // sending a blank value.
            if (!TextUtils.isEmpty(name)) {
                bundle.putString("item_list_name", name);
            }
            bundle.putParcelableArray("items", parcelables);
            tracker.firebaseAnalytics.logEvent("view_item_list", bundle);
        }
    }

    /**
     * Call this when a menu item is viewed
     *
     * @param menuItem Menu item that was viewed
     */
    public void trackMenuItemView(MenuItem menuItem) {
        // menuItem must be non-null. Its title names the internal event, and its id, title and
        // type go to AnalyticsClient, Adjust and Branch under the same three keys.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        String title = menuItem.getTitle();
        event.action = AnalyticsEvent.EventAction.MENU_ITEM_VIEW.toString();
        event.category = AnalyticsEvent.EventSource.MENU.toString();
        event.name = title;
        event.value = null;
        tracker.trackEvent(event);

        if (FeatureFlags.isAnalyticsClientEnabled()) {
            HashMap values = MapUtils.of("entity", "menu");
            values.put("id", menuItem.getId());
            values.put("title", menuItem.getTitle());
            values.put("type", menuItem.getType());
            AnalyticsClient.getInstance().logEvent("menu_item_view", values);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        // getEventTokens supplies the Adjust event token by event name. A null token map skips
        // Adjust even when its flag is on.
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("menu_item_view"));
            // Each value is added both as a callback parameter and as a partner parameter, with
            // the same key, so both Adjust channels receive it.
            adjustEvent.addCallbackParameter("entity", "menu");
            adjustEvent.addPartnerParameter("entity", "menu");
            String id = menuItem.getId();
            adjustEvent.addCallbackParameter("id", id);
            adjustEvent.addPartnerParameter("id", id);
            String menuTitle = menuItem.getTitle();
            adjustEvent.addCallbackParameter("title", menuTitle);
            adjustEvent.addPartnerParameter("title", menuTitle);
            String type = menuItem.getType();
            adjustEvent.addCallbackParameter("type", type);
            adjustEvent.addPartnerParameter("type", type);
            Adjust.trackEvent(adjustEvent);
        }

        if (FeatureFlags.isBranchEnabled()) {
            // The Branch custom event is named and described menu_item_view and carries the same
            // entity, id, title and type as the AnalyticsClient map.
            BranchEvent branchEvent = new BranchEvent("menu_item_view").setDescription("menu_item_view").addCustomDataProperty("entity", "menu");
            branchEvent.addCustomDataProperty("id", menuItem.getId());
            branchEvent.addCustomDataProperty("title", menuItem.getTitle());
            branchEvent.addCustomDataProperty("type", menuItem.getType());
            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }
    }

    /**
     * Call this to track the order created
     *
     * @param order Order created
     */
    public void trackPurchase(ApiModels.Order order) {
        // order may be null; in that case totals fall back to the checkout's subtotal further
        // down. The checkout held by the application object gates the order-created, Klaviyo and
        // AppsFlyer sends in this block.
        ApiModels.Basket basket = BelritoApplication.instance.checkout;

        if (basket != null) {
            // An order without an id is reported to trackOrderCreated as an empty string.
            AnalyticsTracker.getInstance().trackOrderCreated(order != null && order.getId() != null ? order.getId().toString() : "");

            if (FeatureFlags.isKlaviyoEnabled()) {
                // The Klaviyo Order Placed body is built from the basket, not from the order.
                JSONObject klaviyoPayload = KlaviyoTracker.buildEventPayload("Order Placed",
                        KlaviyoTracker.toJsonObject(new CartPayload(basket)),
                        KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity())));

                // The shipping address is inserted under
                // data.attributes.properties.address_properties after the body is built. If that
                // path is missing, the JSONException is swallowed and the event goes out without
                // the address.
                if (basket.getShippingAddress() != null) {
                    try {
                        JSONObject addressPropertyObject = ((JSONObject) klaviyoPayload.get("data")).getJSONObject("attributes").getJSONObject("properties");
                        addressPropertyObject.put("address_properties", KlaviyoTracker.toJsonObject(new CustomerAddressPayload(basket.getShippingAddress())));
                    } catch (JSONException ignored) {

                    }
                }
                KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", klaviyoPayload);
            }

            if (FeatureFlags.isAppsFlyerEnabled()) {
                HashMap<String, Object> valuesToSend = new HashMap<>();
                // Order and checkout ids lose everything from the first "?" on. For example,
                // "Order/5?key=abc" becomes "Order/5".
                if (order != null && order.getId() != null) {
                    String orderId = order.getId().toString();
                    if (orderId != null && orderId.contains("?")) {
                        orderId = orderId.split("\\?")[0];
                    }
                    valuesToSend.put("af_order_id", orderId);
                }

                String checkoutId = basket.getId().toString();
                if (checkoutId != null && checkoutId.contains("?")) {
                    checkoutId = checkoutId.split("\\?")[0];
                }
                valuesToSend.put("af_receipt_id", checkoutId);
                List<String> variantIds = new ArrayList<>();
                Iterator iterator = basket.getLineItems().getEdges().iterator();
                while (iterator.hasNext()) {
                    ApiModels.BasketItemEntry item = (ApiModels.BasketItemEntry) iterator.next();
                    variantIds.add(item.getNode().getTitle());
                }

                List<String> productIds = new ArrayList<>();
                List<String> productTypes = new ArrayList<>();
                int quantity = 0;
                // Quantity and product data come from the application's cart quantity map. Each
                // key is resolved through SessionManager.findProduct, and every key's count is
                // added even when no product is found.
                Iterator keyIterator = BelritoApplication.instance.getCartQuantities().keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    // Each value in the map must be an Integer for this cast. Counts 2 and 3 give
                    // af_quantity 5.
                    quantity += ((Integer) BelritoApplication.instance.getCartQuantities().get(key)).intValue();
                    ProductItem product = SessionManager.findProduct(key);
                    if (product != null) {
                        // Product ids are de-duplicated with contains, keeping first-seen order,
                        // so two variant keys of the same product add its id once.
                        if (product.getProductType() != null && !productTypes.contains(product.getProductType())) {
                            productTypes.add(product.getProductType());
                        }
                        if (!productIds.contains(product.getId())) {
                            productIds.add(product.getId());
                        }
                    }
                }
                valuesToSend.put("af_content_list", productIds);
                valuesToSend.put("af_quantity", quantity);
                // Revenue prefers the order total and falls back to the basket subtotal only when
                // the order or any part of its total is missing. If both are incomplete, neither
                // af_revenue nor af_currency is sent.
                if (order != null &&
                        order.getTotalPrice() != null &&
                        order.getTotalPrice().getAmount() != null &&
                        order.getTotalPrice().getCurrencyCode() != null) {
                    valuesToSend.put("af_revenue", ShopUtils.parseDoubleSafe(order.getTotalPrice().getAmount()));
                    valuesToSend.put("af_currency", order.getTotalPrice().getCurrencyCode().toString());
                } else if (basket.getSubtotalPrice() != null &&
                        basket.getSubtotalPrice().getAmount() != null &&
                        basket.getSubtotalPrice().getCurrencyCode() != null) {
                    valuesToSend.put("af_revenue", ShopUtils.parseDoubleSafe(basket.getSubtotalPrice().getAmount()));
                    valuesToSend.put("af_currency", basket.getSubtotalPrice().getCurrencyCode().toString());
                }

                AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_purchase", valuesToSend);

            }
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Firebase purchase: with an order, value, tax and shipping come from the order's totals.
        // Without an order, value is the checkout subtotal and no shipping is sent.
        if (FeatureFlags.isGoogleAnalyticsEnabled()) {
            if (order != null) {
                double value = ShopUtils.parseDoubleSafe(order.getTotalPrice().getAmount());
                double tax = ShopUtils.parseDoubleSafe(order.getTotalTax().getAmount());
                double shipping = ShopUtils.parseDoubleSafe(order.getTotalShippingPrice().getAmount());
                Bundle bundle = new Bundle();
                ArrayList<FirebaseItem> items = new ArrayList<>();
                ApiModels.Basket currentBasket = BelritoApplication.instance.checkout;
                if (currentBasket != null) {
                    Iterator iterator = currentBasket.getLineItems().getEdges().iterator();
                    while (iterator.hasNext()) {
                        ApiModels.BasketItemEntry edge = (ApiModels.BasketItemEntry) iterator.next();
                        FirebaseItem item = new FirebaseItem();
                        // A line without a variant product is still added as an empty
                        // FirebaseItem, so the items array keeps one entry per basket line.
                        if (edge != null && edge.getNode() != null && edge.getNode().getVariant() != null
                                && edge.getNode().getVariant().getProduct() != null) {
                            // The item id is the product's id, not the variant's. The name is the
                            // line title.
                            item.id = edge.getNode().getVariant().getProduct().getId().toString();
                            item.name = edge.getNode().getTitle();
                            item.quantity = edge.getNode().getQuantity();
                            if (edge.getNode().getVariant() != null && edge.getNode().getVariant().getPrice() != null) {
                                item.price = ShopUtils.parseDoubleSafe(edge.getNode().getVariant().getPrice().getAmount());
                            }
                        }
                        items.add(item);
                    }
                }
                String orderId = order.getId().toString();
                bundle.putString("transaction_id", orderId != null && orderId.contains("?") ? orderId.split("\\?")[0] : orderId);
                bundle.putDouble("shipping", shipping);
                bundle.putDouble("tax", tax);
                bundle.putDouble("value", value);
                bundle.putString("currency", order.getTotalPrice().getCurrencyCode().toString());
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = tracker.createItemBundle(items.get(i).id, items.get(i).name,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                // When the integration value ga/stopPurchaseEvent equals "true", the event is
                // logged as mobile_purchase. Any other value, including null, logs the standard
                // purchase event.
                if (!"true".equals(FeatureFlags.getIntegrationValue("ga", "stopPurchaseEvent"))) {
                    tracker.firebaseAnalytics.logEvent("purchase", bundle);
                } else {
                    tracker.firebaseAnalytics.logEvent("mobile_purchase", bundle);
                }
            } else {
                ApiModels.Basket currentBasket = BelritoApplication.instance.checkout;
                double value = ShopUtils.parseDoubleSafe(currentBasket.getSubtotalPrice().getAmount());
                double tax = ShopUtils.parseDoubleSafe(currentBasket.getTotalTax().getAmount());
                Bundle bundle = new Bundle();
                ArrayList<FirebaseItem> items = new ArrayList<>();
                Iterator iterator = BelritoApplication.instance.checkout.getLineItems().getEdges().iterator();
                while (iterator.hasNext()) {
                    ApiModels.BasketItemEntry edge = (ApiModels.BasketItemEntry) iterator.next();
                    FirebaseItem item = new FirebaseItem();
                    if (edge != null && edge.getNode() != null) {
                        // Without an order, the item id is the line item's own id rather than its
                        // product id.
                        item.id = edge.getNode().getId().toString();
                        item.name = edge.getNode().getTitle();
                        item.quantity = edge.getNode().getQuantity();
                        if (edge.getNode().getVariant() != null && edge.getNode().getVariant().getPrice() != null) {
                            item.price = ShopUtils.parseDoubleSafe(edge.getNode().getVariant().getPrice().getAmount());
                        }
                    }
                    items.add(item);
                }
                // transaction_id is sent as an empty string because there is no order id to use.
                bundle.putString("transaction_id", "");
                bundle.putDouble("tax", tax);
                bundle.putDouble("value", value);
                bundle.putString("currency", currentBasket.getSubtotalPrice().getCurrencyCode().toString());
                Parcelable[] parcelables = new Parcelable[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    parcelables[i] = tracker.createItemBundle(items.get(i).id, items.get(i).name,
                            items.get(i).quantity, items.get(i).price);
                }
                bundle.putParcelableArray("items", parcelables);
                if (!"true".equals(FeatureFlags.getIntegrationValue("ga", "stopPurchaseEvent"))) {
                    tracker.firebaseAnalytics.logEvent("purchase", bundle);
                } else {
                    tracker.firebaseAnalytics.logEvent("mobile_purchase", bundle);
                }
            }
        }

        AnalyticsTracker facebookTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId())) {
            Bundle bundle = new Bundle();
            ApiModels.Basket currentBasket = BelritoApplication.instance.checkout;
            // With an order, Facebook receives the parsed order total, its currency and the order
            // id with its query part removed as the content id.
            if (order != null) {
                String orderId = order.getId().toString();
                String contentId = orderId != null && orderId.contains("?") ? orderId.split("\\?")[0] : orderId;
                // fb_num_items counts basket lines, not units, so two lines of 3 each give 2. The
                // basket may be null here; the order supplies the amount.
                if (currentBasket != null) {
                    bundle.putInt("fb_num_items", currentBasket.getLineItems().getEdges().size());
                }
                bundle.putString("fb_content_id", contentId);
                bundle.putString("fb_content_type", "product");
                // Currency.getInstance needs an ISO 4217 code. The amount is converted to a
                // BigDecimal from the parsed double before logPurchase.
                facebookTracker.getEventLogger().logPurchase(
                        BigDecimal.valueOf(ShopUtils.parseDoubleSafe(order.getTotalPrice().getAmount())),
                        Currency.getInstance(order.getTotalPrice().getCurrencyCode().toString()),
                        bundle);
            } else if (currentBasket != null && currentBasket.getLineItems() != null
                    && currentBasket.getLineItems().getEdges() != null && currentBasket.getLineItems().getEdges().size() >= 1
                    && currentBasket.getSubtotalPrice() != null && currentBasket.getSubtotalPrice().getAmount() != null
                    && currentBasket.getSubtotalPrice().getCurrencyCode() != null) {
                // Without an order, the checkout must have at least one line and a complete
                // subtotal, otherwise no Facebook purchase is logged. The checkout id is used
                // unchanged as the content id.
                bundle.putInt("fb_num_items", currentBasket.getLineItems().getEdges().size());
                bundle.putString("fb_content_id", currentBasket.getId().toString());
                bundle.putString("fb_content_type", "product");
                facebookTracker.getEventLogger().logPurchase(
                        BigDecimal.valueOf(ShopUtils.parseDoubleSafe(currentBasket.getSubtotalPrice().getAmount())),
                        Currency.getInstance(currentBasket.getSubtotalPrice().getCurrencyCode().toString()),
                        bundle);
            }
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
            // The Adjust order_created event sends amounts as String.valueOf of the parsed
            // doubles. For example, 12.5 is sent as "12.5" and 20 as "20.0".
            AdjustEvent event = new AdjustEvent(adjustTracker.getEventTokens().get("order_created"));
            if (order != null) {
                double value = ShopUtils.parseDoubleSafe(order.getTotalPrice().getAmount());
                double tax = ShopUtils.parseDoubleSafe(order.getTotalTax().getAmount());
                double shipping = ShopUtils.parseDoubleSafe(order.getTotalShippingPrice().getAmount());
                String orderId = order.getId().toString();
                if (orderId != null && orderId.contains("?")) {
                    orderId = orderId.split("\\?")[0];
                }
                event.addCallbackParameter("transaction_id", orderId);
                event.addPartnerParameter("transaction_id", orderId);
                String shippingText = String.valueOf(shipping);
                event.addCallbackParameter("shipping", shippingText);
                event.addPartnerParameter("shipping", shippingText);
                String taxText = String.valueOf(tax);
                event.addCallbackParameter("tax", taxText);
                event.addPartnerParameter("tax", taxText);
                String valueText = String.valueOf(value);
                event.addCallbackParameter("value", valueText);
                event.addPartnerParameter("value", valueText);
                String currency = order.getTotalPrice().getCurrencyCode().toString();
                event.addCallbackParameter("currency", currency);
                event.addPartnerParameter("currency", currency);
                Adjust.trackEvent(event);
            } else {
                // Without an order, value and tax come from the checkout, with an empty
                // transaction id and no shipping parameter.
                ApiModels.Basket currentBasket = BelritoApplication.instance.checkout;
                double value = ShopUtils.parseDoubleSafe(currentBasket.getSubtotalPrice().getAmount());
                double tax = ShopUtils.parseDoubleSafe(currentBasket.getTotalTax().getAmount());
                event.addCallbackParameter("transaction_id", "");
                event.addPartnerParameter("transaction_id", "");
                String taxText = String.valueOf(tax);
                event.addCallbackParameter("tax", taxText);
                event.addPartnerParameter("tax", taxText);
                String valueText = String.valueOf(value);
                event.addCallbackParameter("value", valueText);
                event.addPartnerParameter("value", valueText);
                String currency = currentBasket.getSubtotalPrice().getCurrencyCode().toString();
                event.addCallbackParameter("currency", currency);
                event.addPartnerParameter("currency", currency);
                Adjust.trackEvent(event);
            }
        }
    }

    /**
     * Call this to track the order tracked
     *
     * @param order      Order that is tracked
     * @param customerID Id of the customer
     */
    public void trackOrderTracked(ApiModels.Order order, String customerID) {
        // The internal ORDER_SHIPMENT_TRACKED event is sent even for a null order. Every other
        // send in this method needs one.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        event.action = AnalyticsEvent.EventAction.ORDER_SHIPMENT_TRACKED.toString();
        event.category = AnalyticsEvent.EventSource.ORDER.toString();
        event.name = "ANDROID";
        event.value = null;
        tracker.trackEvent(event);

        if (order != null) {

            // OrderTrackingPayload receives both the order and the customer id passed in.
            if (FeatureFlags.isKlaviyoEnabled()) {
                KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Order Track Page Opened", KlaviyoTracker.toJsonObject(new OrderTrackingPayload(order, customerID)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
            }

            // Branch, Adjust and the tracker's own order view all get the id with its query part
            // removed and the fixed source order_tracking. An order with no id skips these three
            // but not Klaviyo.
            if (order.getId() != null) {
                String orderId = order.getId().toString();
                if (orderId != null && orderId.contains("?")) {
                    orderId = orderId.split("\\?")[0];
                }

                AnalyticsTracker.getInstance().trackOrderViewBranch(orderId, "order_tracking");
                AnalyticsTracker.getInstance().trackOrderViewAdjust(orderId, "order_tracking");
                AnalyticsTracker
                        .getInstance()
                        .trackOrderView(
                                orderId,
                                "order_tracking");
            }
        }
    }

    /**
     * Call this to track the page view
     *
     * @param pageItem Page that was viewed
     */
    public void trackPageView(PageItem pageItem) {
        // A null page item does nothing at all.
        if (pageItem != null) {
            // The internal PAGE_VIEW event needs a page name, but the id and URL calls below run
            // for any non-null page item.
            if (!TextUtils.isEmpty(pageItem.getPageName())) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                String pageName = pageItem.getPageName();
                AnalyticsEvent event = tracker.pendingEvent;
                event.action = AnalyticsEvent.EventAction.PAGE_VIEW.toString();
                event.category = AnalyticsEvent.EventSource.PAGE.toString();
                event.name = pageName;
                event.value = null;
                tracker.trackEvent(event);
            }

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEvent.EventSource source = AnalyticsEvent.EventSource.PAGE;
            // The same PAGE source, page id and URL go to three AnalyticsTracker calls: the
            // id-and-URL page view, then its Branch and Adjust counterparts.
            tracker.trackPageWithIdUrl(
                    source.toString(),
                    pageItem.getPageId(),
                    pageItem.getUrl());
            AnalyticsTracker.getInstance().trackPageViewBranch(source.toString(),
                    pageItem.getPageId(),
                    pageItem.getUrl());
            AnalyticsTracker.getInstance().trackPageViewAdjust(source.toString(),
                    pageItem.getPageId(),
                    pageItem.getUrl());

            // The URL-only call uses PageType.PAGE rather than EventSource.PAGE, and it is skipped
            // when the URL is empty.
            if (!TextUtils.isEmpty(pageItem.getUrl())) {
                AnalyticsTracker
                        .getInstance()
                        .trackPageWithUrl(
                                AnalyticsTracker.PageType.PAGE.toString(),
                                pageItem.getUrl().toString());
            }

            if (FeatureFlags.isKlaviyoEnabled()) {
                KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Page Viewed", KlaviyoTracker.toJsonObject(new PagePayload(pageItem)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
            }
        }
    }

    /** Start-up's name for {@link #trackPushNotificationOpened}. */
    public void trackPushOpen(String id, String pushType) {
        // Passes both arguments on unchanged, so both method names produce the same events.
        trackPushNotificationOpened(id, pushType);
    }

    /**
     * Call this when push notification is opened
     *
     * @param id       Id of the product or collection
     * @param pushType Type of the push notification
     */
    public void trackPushNotificationOpened(String id, String pushType) {
        // The internal event never carries the id. The outside services get it only when pushType
        // is exactly "PRODUCT" (as productId) or "CATEGORY" (as collectionId).
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        event.action = AnalyticsEvent.EventAction.PUSH_NOTIFICATION_OPENED.toString();
        event.category = AnalyticsEvent.EventSource.NOTIFICATION.toString();
        event.name = "ANDROID";
        event.value = null;
        tracker.trackEvent(event);

        if (FeatureFlags.isAnalyticsClientEnabled()) {
            HashMap values = MapUtils.of("source", "shopneyPush", "action", "opened");
            values.put("type", "regular");
            // Push and group ids are read from fields on the application object rather than from
            // the arguments, so they reflect whatever was last stored there.
            values.put("pushId", BelritoApplication.instance.pushId);
            values.put("groupId", BelritoApplication.instance.pushGroupId);

            if ("PRODUCT".equals(pushType)) {
                values.put("productId", id);
            }

            if ("CATEGORY".equals(pushType)) {
                values.put("collectionId", id);
            }

            AnalyticsClient.identify(values);
            AnalyticsClient.getInstance().logEvent("shopneyPush", values);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("push_notification_opened"));
            adjustEvent.addCallbackParameter("source", "shopneyPush");
            adjustEvent.addPartnerParameter("source", "shopneyPush");
            adjustEvent.addCallbackParameter("action", "opened");
            adjustEvent.addPartnerParameter("action", "opened");
            // Adjust's type is fixed to regular, matching the AnalyticsClient map for this kind of
            // push.
            adjustEvent.addCallbackParameter("type", "regular");
            adjustEvent.addPartnerParameter("type", "regular");
            String pushId = BelritoApplication.instance.pushId;
            adjustEvent.addCallbackParameter("pushId", pushId);
            adjustEvent.addPartnerParameter("pushId", pushId);
            String groupId = BelritoApplication.instance.pushGroupId;
            adjustEvent.addCallbackParameter("groupId", groupId);
            adjustEvent.addPartnerParameter("groupId", groupId);
            if ("PRODUCT".equals(pushType)) {
                adjustEvent.addCallbackParameter("productId", id);
                adjustEvent.addPartnerParameter("productId", id);
            }
            if ("CATEGORY".equals(pushType)) {
                adjustEvent.addCallbackParameter("collectionId", id);
                adjustEvent.addPartnerParameter("collectionId", id);
            }
            Adjust.trackEvent(adjustEvent);
        }

        if (FeatureFlags.isBranchEnabled()) {
            // Branch gets source, action and the ids but no type property, unlike the
            // AnalyticsClient and Adjust sends.
            BranchEvent branchEvent = new BranchEvent("push_notification_opened").setDescription("push_notification_opened").addCustomDataProperty("source", "shopneyPush");
            branchEvent.addCustomDataProperty("action", "opened");
            branchEvent.addCustomDataProperty("pushId", BelritoApplication.instance.pushId);
            branchEvent.addCustomDataProperty("groupId", BelritoApplication.instance.pushGroupId);
            if ("PRODUCT".equals(pushType)) {
                branchEvent.addCustomDataProperty("productId", id);
            }
            if ("CATEGORY".equals(pushType)) {
                branchEvent.addCustomDataProperty("collectionId", id);
            }
            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }

        if (FeatureFlags.isKlaviyoEnabled()) {
            // Klaviyo receives the raw id and push type through ItemPayload, whatever the push
            // type is.
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Push Notification Opened", KlaviyoTracker.toJsonObject(new ItemPayload(id, pushType)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }
    }

    /**
     * Call this when push permission is requested
     *
     * @param granted Value of the permission event
     */
    public void trackPushPermission(float granted) {
        // The float argument becomes the event value. This is the only method in the class that
        // sets a non-null value on the shared event.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        event.action = AnalyticsEvent.EventAction.PUSH_PERMISSION.toString();
        event.category = AnalyticsEvent.EventSource.APPLICATION.toString();
        event.name = "ANDROID";
        event.value = granted;
        tracker.trackEvent(event);
    }

    /**
     * Call this when quick action is handled
     *
     * @param requestCode Request code of the shortcut
     * @param pushType    Shortcut type
     */
    public void trackQuickAction(@Nullable Integer requestCode, String pushType, String shortcutLabel) {
        // A null request code skips the internal event. Code 1 and every other code build the same
        // event, with pushType as its action. Klaviyo is sent in all cases with pushType and
        // shortcutLabel.
        if (requestCode != null) {
            if (requestCode.intValue() == 1) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEvent event = tracker.pendingEvent;
                event.action = pushType;
                event.category = AnalyticsEvent.EventSource.QUICK_ACTION.toString();
                event.name = "ANDROID";
                event.value = null;
                tracker.trackEvent(event);
            } else {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEvent event = tracker.pendingEvent;
                event.action = pushType;
                event.category = AnalyticsEvent.EventSource.QUICK_ACTION.toString();
                event.name = "ANDROID";
                event.value = null;
                tracker.trackEvent(event);
            }
        }

        if (FeatureFlags.isKlaviyoEnabled()) {
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Quick Action Clicked", KlaviyoTracker.toJsonObject(new QuickActionPayload(pushType, shortcutLabel)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }
    }

    /**
     * Call this when a product is searched
     *
     * @param searchString Search query
     * @param size         Number of results
     */
    public void trackProductSearch(String searchString, int size) {
        // A null or empty query returns before any service is called.
        if (TextUtils.isEmpty(searchString)) {
            return;
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        // This event is filled only through setSearchQuery, not through the action, category and
        // name fields the other methods set.
        event.setSearchQuery(searchString);
        tracker.trackEvent(event);

        if (FeatureFlags.isKlaviyoEnabled()) {
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Product Search", KlaviyoTracker.toJsonObject(new ProductSearchPayload(searchString, size)),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }

        if (FeatureFlags.isAnalyticsClientEnabled()) {
            AnalyticsClient eventApi = AnalyticsClient.getInstance();
            // AnalyticsClient gets the keyword, the result count and an empty path, and uses send
            // rather than logEvent as elsewhere.
            HashMap<String, Object> values = new HashMap<>();
            values.put("keyword", searchString);
            values.put("resultCount", size);
            values.put("path", "");
            eventApi.send("searchPage", values);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
            // The result count is sent to Adjust as text, so 12 results are sent as "12".
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("search_event"));
            adjustEvent.addCallbackParameter("search_query", searchString);
            adjustEvent.addPartnerParameter("search_query", searchString);
            String resultCount = String.valueOf(size);
            adjustEvent.addCallbackParameter("search_result", resultCount);
            adjustEvent.addPartnerParameter("search_result", resultCount);
            Adjust.trackEvent(adjustEvent);
        }

        if (FeatureFlags.isBranchEnabled()) {
            BranchUniversalObject universalObject = new BranchUniversalObject();
            universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
            universalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
            ContentMetadata metadata = new ContentMetadata();
            String resultCount = String.valueOf(size);
            // The metadata uses the query itself as the custom key and the result count as its
            // value. For example, query "shoes" with 12 results gives the entry shoes = "12".
            metadata.addCustomMetadata(searchString, resultCount);
            universalObject.setContentMetadata(metadata);
            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.SEARCH);
            branchEvent.setSearchQuery(searchString);
            BranchUniversalObject[] universalObjects = {universalObject};
            branchEvent.addContentItems(universalObjects);
            branchEvent.setDescription("Product Search");
            branchEvent.addCustomDataProperty("search", searchString);
            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }

        if (FeatureFlags.isAppsFlyerEnabled()) {
            HashMap values = MapUtils.of("af_search_string", searchString);
            // AppsFlyer receives the result count under af_quantity.
            values.put("af_quantity", size);
            AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_search", values);
        }

        AnalyticsTracker googleTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isGoogleAnalyticsEnabled()) {
            // Firebase receives only the search term, not the result count.
            Bundle bundle = BundleUtil.singletonBundle("search_term", searchString);
            googleTracker.firebaseAnalytics.logEvent("search", bundle);
        }
    }

    /**
     * Call this when an item is selected
     *
     * @param categoryItem Product that was selected
     * @param name         Name of the list
     */
    public void trackSelectItem(ProductItem categoryItem, String name) {
        // Reported only to Firebase, like trackViewItemList but for a single product. categoryItem
        // must be non-null when Firebase is enabled.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isGoogleAnalyticsEnabled()) {
            Bundle bundle = new Bundle();
            ArrayList<FirebaseItem> items = new ArrayList<>();
            FirebaseItem item = new FirebaseItem();
            item.id = categoryItem.getId();
            item.name = categoryItem.getName();
            io.realm.RealmList tags = categoryItem.getTags();
            // i starts at 0 and is used only by the loop below, which runs once for the single
            // item.
            int i = 0;
            if (tags != null && categoryItem.getTags().size() > 0) {
                item.category = (String) categoryItem.getTags().get(0);
            }
            if (categoryItem.getPrice() != null) {
                item.price = categoryItem.getPrice();
            }
            items.add(item);
            Parcelable[] parcelables = new Parcelable[items.size()];
            for (; i < items.size(); i++) {
                parcelables[i] = tracker.createItemBundle(items.get(i).id, items.get(i).name,
                        items.get(i).quantity, items.get(i).price);
            }
            // The list name is left out when empty, as in trackViewItemList.
            if (!TextUtils.isEmpty(name)) {
                bundle.putString("item_list_name", name);
            }
            bundle.putParcelableArray("items", parcelables);
            tracker.firebaseAnalytics.logEvent("select_item", bundle);
        }
    }

    /**
     * Call this when a showcase item is viewed
     *
     * @param name Label of the event
     * @param id   Id of the showcase item
     */
    public void logLinkClick(String id, String name, String url) {
        // A link item (its own URL, from a menu or a chat message) was opened: one internal
        // event under the link's name, or its URL when it has none. The id is not sent.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        // The action is the literal LINK_CLICK rather than an EventAction value, filed under the
        // MENU source.
        event.action = "LINK_CLICK";
        event.category = AnalyticsEvent.EventSource.MENU.toString();
        event.name = TextUtils.isEmpty(name) ? url : name;
        event.value = null;
        tracker.trackEvent(event);
    }

    /**
     * The showcase name goes to the internal event. The outside services get only the id, and a
     * null or empty id skips all of them.
     */
    public void trackShowcaseItemView(String name, String id) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.SHOWCASE_ITEM_VIEW;
        event.action = action.toString();
        event.category = AnalyticsEvent.EventSource.SHOWCASE.toString();
        event.name = name;
        event.value = null;
        tracker.trackEvent(event);

        if (id != null && !TextUtils.isEmpty(id)) {
            String actionName = action.toString();
            if (FeatureFlags.isAnalyticsClientEnabled()) {
                // AnalyticsClient uses the action's text as the event name, while Adjust and
                // Branch use the literal showcase_item_view.
                HashMap values = MapUtils.of("entity", "showcase", "id", id);
                AnalyticsClient.getInstance().logEvent(actionName, values);
            }

            AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
            if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
                AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("showcase_item_view"));
                adjustEvent.addCallbackParameter("entity", "showcase");
                adjustEvent.addPartnerParameter("entity", "showcase");
                adjustEvent.addCallbackParameter("id", id);
                adjustEvent.addPartnerParameter("id", id);
                Adjust.trackEvent(adjustEvent);
            }

            if (FeatureFlags.isBranchEnabled()) {
                BranchEvent branchEvent = new BranchEvent("showcase_item_view").setDescription("showcase_item_view").addCustomDataProperty("entity", "showcase");
                branchEvent.addCustomDataProperty("id", id);
                branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
            }

        }
    }

    /**
     * Call this when user signs up
     *
     * @param customer Customer who signed up
     */
    public void trackSignUp(ApiModels.Customer customer) {
        // customer and its id must be non-null.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = tracker.pendingEvent;
        AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.SIGNUP;
        event.action = action.toString();
        event.category = AnalyticsEvent.EventSource.APPLICATION.toString();
        event.name = "ANDROID";
        event.value = null;
        tracker.trackEvent(event);

        if (FeatureFlags.isKlaviyoEnabled()) {
            // The Account Created event carries a PaymentMethodPayload as its properties, built
            // without arguments.
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Account Created", KlaviyoTracker.toJsonObject(new PaymentMethodPayload()),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }

        // The customer id and the SIGNUP action text go to trackCustomerView, as in the address
        // methods.
        AnalyticsTracker.getInstance().trackCustomerView(customer.getId().toString(), action.toString());

        AnalyticsTracker googleTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isGoogleAnalyticsEnabled()) {
            Bundle bundle = new Bundle();
            // sign_up is logged with an empty bundle, so no method or other parameter is attached.
            googleTracker.firebaseAnalytics.logEvent("sign_up", bundle);
        }

        if (FeatureFlags.isAppsFlyerEnabled()) {
            // The registration method is the fixed platform label, not how the user actually
            // signed up.
            HashMap values = MapUtils.of("af_registration_method", "ANDROID");
            AppsFlyerLib.getInstance()
                    .logEvent(BelritoApplication.instance.getApplicationContext(), "af_complete_registration", values);
        }
    }

    /**
     * Call this when a category is viewed
     *
     * @param collectionId Id of the collection
     */
    public void trackCategoryView(@Nullable String collectionId) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsTracker.PageType pageType = AnalyticsTracker.PageType.CATEGORY_VIEW;
        // Records a CATEGORY_VIEW screen view, then a page call with the collection id, which may
        // be null. No internal event is sent and no feature flag is checked here.
        tracker.trackScreenView(pageType.toString());
        AnalyticsTracker.getInstance().trackPageWithId(
                        pageType.toString(),
                        collectionId);
    }

    public void trackWebPageView() {
        // Only a WEB_PAGE screen view is recorded. No URL or id is passed.
        AnalyticsTracker.getInstance().trackScreenView(AnalyticsTracker.PageType.WEB_PAGE.toString());
    }

    public void trackWelcomePushOpened() {
        // Unlike trackPushNotificationOpened, no internal event is sent, and the push id comes
        // from the welcomePushId preference. An empty stored id is left out of every payload
        // rather than sent blank.
        if (FeatureFlags.isKlaviyoEnabled()) {
            KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=", KlaviyoTracker.buildEventPayload("Welcome Push Notification Opened", KlaviyoTracker.toJsonObject(new BasePayload()),
                    KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity()))));
        }

        if (FeatureFlags.isAnalyticsClientEnabled()) {
            HashMap values = MapUtils.of("source", "shopneyPush", "action", "opened");
            values.put("type", "welcome");

            String pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(pushId)) {
                values.put("pushId", pushId);
            }

            AnalyticsClient.identify(values);
            AnalyticsClient.getInstance().logEvent("shopneyPush", values);
        }

        AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
        if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
            // Reuses the push_notification_opened Adjust token, telling the welcome push apart
            // only by its type parameter.
            AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("push_notification_opened"));
            adjustEvent.addCallbackParameter("source", "shopneyPush");
            adjustEvent.addPartnerParameter("source", "shopneyPush");
            adjustEvent.addCallbackParameter("action", "opened");
            adjustEvent.addPartnerParameter("action", "opened");
            adjustEvent.addCallbackParameter("type", "welcome");
            adjustEvent.addPartnerParameter("type", "welcome");
            String pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(pushId)) {
                adjustEvent.addCallbackParameter("pushId", pushId);
                adjustEvent.addPartnerParameter("pushId", pushId);
            }
            Adjust.trackEvent(adjustEvent);
        }

        if (FeatureFlags.isBranchEnabled()) {
            // The Branch welcome event has action and type but no source property.
            BranchEvent branchEvent = new BranchEvent("push_notification_opened").setDescription("push_notification_opened").addCustomDataProperty("action", "opened");
            branchEvent.addCustomDataProperty("type", "welcome");
            String pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "");
            if (!TextUtils.isEmpty(pushId)) {
                branchEvent.addCustomDataProperty("pushId", pushId);
            }
            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }
    }
}
