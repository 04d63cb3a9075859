/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls: screen views and orders, built on a base TrackMe and handed to a Tracker.
 */
package org.matomo.sdk.extra;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.tools.CurrencyFormatter;

/** Builds hits on top of a base TrackMe (e.g. the visit's custom variables). */
public class TrackHelper {
    protected final TrackMe baseTrackMe;

    private TrackHelper(TrackMe baseTrackMe) {
        this.baseTrackMe = baseTrackMe == null ? new TrackMe() : baseTrackMe;
    }

    public static TrackHelper track(TrackMe base) {
        return new TrackHelper(base);
    }

    /** The hit every event of this helper starts from. */
    public TrackMe getBaseTrackMe() {
        return baseTrackMe;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    /** An order; grandTotal in cents. */
    public Order order(String orderId, int grandTotal) {
        return new Order(this, orderId, grandTotal);
    }

    /** A screen view: the path and an optional title. */
    public static class Screen {
        private final TrackHelper helper;
        private final String path;
        private String title;

        Screen(TrackHelper helper, String path) {
            this.helper = helper;
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            TrackMe trackMe = new TrackMe(helper.baseTrackMe)
                    .set(QueryParams.URL_PATH, path)
                    .set(QueryParams.ACTION_NAME, title);
            tracker.track(trackMe);
        }
    }

    /** An e-commerce order; every amount is in cents. */
    public static class Order {
        private final TrackHelper helper;
        private final String orderId;
        private final int grandTotal;
        private EcommerceItems items;
        private Integer discount;
        private Integer shipping;
        private Integer tax;
        private Integer subTotal;

        Order(TrackHelper helper, String orderId, int grandTotal) {
            this.helper = helper;
            this.orderId = orderId;
            this.grandTotal = grandTotal;
        }

        public Order items(EcommerceItems items) { this.items = items; return this; }
        public Order discount(Integer discount) { this.discount = discount; return this; }
        public Order shipping(Integer shipping) { this.shipping = shipping; return this; }
        public Order tax(Integer tax) { this.tax = tax; return this; }
        public Order subTotal(Integer subTotal) { this.subTotal = subTotal; return this; }

        public void with(Tracker tracker) {
            if (items == null) items = new EcommerceItems();
            TrackMe trackMe = new TrackMe(helper.baseTrackMe)
                    .set(QueryParams.GOAL_ID, 0)
                    .set(QueryParams.ORDER_ID, orderId)
                    .set(QueryParams.REVENUE, CurrencyFormatter.priceString(grandTotal))
                    .set(QueryParams.ECOMMERCE_ITEMS, items.toJson())
                    .set(QueryParams.SUBTOTAL, CurrencyFormatter.priceString(subTotal))
                    .set(QueryParams.TAX, CurrencyFormatter.priceString(tax))
                    .set(QueryParams.SHIPPING, CurrencyFormatter.priceString(shipping))
                    .set(QueryParams.DISCOUNT, CurrencyFormatter.priceString(discount));
            tracker.track(trackMe);
        }
    }
}
