/*
 * Builds the order analytics payload from an order: its id without any query part, the parsed
 * total under "$value" with its currency, and lists of line-item variant ids and titles. Each list
 * is built in its own pass over the line items and skips entries by a different rule, so the two
 * lists need not line up.
 */
package app.tracking;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import analytics.ShopUtils;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.shopify.ApiModels.Order;
import app.shopify.ApiModels.OrderLineEntry;

/**
 * Order payload.
 */
public class OrderPayload extends BasePayload {

    @SerializedName("$value")
    private Double orderTotal;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_items_ids")
    private List<String> orderItemsIds;
    @SerializedName("order_items_titles")
    private List<String> orderItemsTitles;
    @SerializedName("currency")
    private String currency;

    /**
     * OrderPayload Constructor
     * @param order user's order object
     */
    public OrderPayload(Order order) {
        if(order != null) {
            // Response payload for order fields
            if (order.getId() != null) {
                this.orderId = order.getId().toString();
                // The id string is cut at its first "?", so "xyz?key=1" becomes "xyz".
                if (!TextUtils.isEmpty(this.orderId) &&
                        this.orderId.contains("?")) {
                    this.orderId = this.orderId.split("\\?")[0];
                }
            }
            // Response payload for orderTotal fields
            if(order.getTotalPrice() != null &&
                    !TextUtils.isEmpty(order.getTotalPrice().getAmount())) {
                // Total and currency are set together, and only when a total price with a
                // non-empty amount exists.
                this.orderTotal = ShopUtils
                        .parseDoubleSafe(order.getTotalPrice().getAmount());
                // Currency
                this.currency = order.getTotalPrice().getCurrencyCode().toString();
            }
            // Response payload for orderItems fields
            if(order.getLineItems() != null) {
                // Response payload for orderItems ids
                List<String> itemIdList = new ArrayList<>();
                for (Iterator<OrderLineEntry> itemIter
                             = order.getLineItems().getEdges().iterator(); itemIter.hasNext(); ) {
                    OrderLineEntry item = itemIter.next();
                    // Lines without a variant or variant id are skipped, so three lines where one
                    // lacks a variant give two ids but three titles.
                    if(item.getNode().getVariant() != null &&
                            item.getNode().getVariant().getId() != null) {
                        itemIdList.add(item.getNode().getVariant().getId().toString());
                    }
                }
                this.orderItemsIds = itemIdList;

                // Response payload for orderItems titles
                List<String> productNames = new ArrayList<>();
                for (Iterator<OrderLineEntry> itemIter
                             = order.getLineItems().getEdges().iterator(); itemIter.hasNext(); ) {
                    String title = itemIter.next().getNode().getTitle();
                    // Empty and null titles are dropped.
                    if (!TextUtils.isEmpty(title)) {
                        productNames.add(title);
                    }
                }
                this.orderItemsTitles = productNames;
            }
        }
    }

}
