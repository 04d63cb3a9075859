/*
 * Returns the i-th line-item edge of an order as an untyped object, without any null or range
 * checks.
 */
package app.listeners;

import app.shopify.ApiModels;

public final class OrderItemHelper {
    public static Object getLineItem(ApiModels.OrderEdge orderLineItem, int i) {
        return orderLineItem.getNode().getLineItems().getEdges().get(i);
    }
}
