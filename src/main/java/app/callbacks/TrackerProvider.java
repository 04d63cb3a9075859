/*
 * Static helpers without state, shared through one INSTANCE; the basket line item iterator feeds
 * the checkout tracking loops for Firebase and Adjust.
 */
package app.callbacks;

import java.util.Iterator;
import java.util.Set;

import app.shopify.ApiModels;

public final class TrackerProvider {
    public static final TrackerProvider INSTANCE;

    public static Iterator getItemIterator(final ApiModels.Basket basket) {
        return basket.getLineItems().getEdges().iterator();
    }

    static {
        INSTANCE = new TrackerProvider();
    }

    /**
     * Integer arithmetic that truncates toward zero: rescale(25, 5, 3, 4) = 20 * 3 / 4 = 15, and a
     * zero divisor throws ArithmeticException.
     */
    public static int rescale(final int value, final int offset, final int multiplier, final int divisor) {
        return (value - offset) * multiplier / divisor;
    }

    public static void appendWithSeparator(final ApiModels.QueryNode node, final String value, final StringBuilder builder, final String text, final char separator) {
        node.startInlineFragment(value);
        builder.append(text);
        builder.append(separator);
    }
}
