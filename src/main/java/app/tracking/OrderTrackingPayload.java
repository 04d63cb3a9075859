/*
 * Analytics payload that pairs an order id, stripped of any query part, with a tracking url. A
 * null order leaves both fields unset, and an empty url is not stored.
 */
package app.tracking;

import app.shopify.ApiModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.shopify.ApiModels.Order;

/**
 * Order tracking payload.
 */
public class OrderTrackingPayload extends BasePayload {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_tracking_url")
    private String orderTrackingUrl;

    public OrderTrackingPayload(Order order,
                                String orderTrackingUrl) {
        if(order != null) {
            if (order.getId() != null) {
                this.orderId = order.getId().toString();
                // Keeps only the text before the first "?".
                if (!TextUtils.isEmpty(this.orderId) &&
                        this.orderId.contains("?")) {
                    this.orderId = this.orderId.split("\\?")[0];
                }
            }
            if(!TextUtils.isEmpty(orderTrackingUrl)) {
                this.orderTrackingUrl = orderTrackingUrl;
            }
        }
    }

}
