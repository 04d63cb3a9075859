/*
 * Returns a raw iterator over an order's line item edges.
 */
package app.callbacks;

import java.util.Iterator;

import app.shopify.ApiModels;

public final class CartIterators {
    public static Iterator getItemIterator(final ApiModels.Order orderSummary) {
        return orderSummary.getLineItems().getEdges().iterator();
    }
}
