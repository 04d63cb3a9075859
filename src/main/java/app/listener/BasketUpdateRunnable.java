/*
 * Sets a basket line to an absolute quantity and reports the difference to analytics. The old
 * value is read from the adapter's basketQuantities map, so tracking must run before the put that
 * replaces it. Afterwards the map is saved, the whole list is redrawn and the activity's basket is
 * refreshed.
 */
package app.listener;

import model.CartItem;
import analytics.AnalyticsTracker;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Applies a new basket quantity and tracks the change
 */
public final class BasketUpdateRunnable implements Runnable{
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Position
     */
    private final int position;
    /**
     * Quantity
     */
    private final int quantity;
    /**
     * Selected item
     */
    private final CartItem item;

    /**
     * Constructor
     */
    public BasketUpdateRunnable(CommonBasketAdapter2 adapter, int position, int quantity, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.quantity = quantity;
        this.item = item;
    }

    @Override
    public void run() {
        // An unchanged quantity skips analytics but is still saved and refreshed below.
        if (adapter.basketQuantities.get(adapter.items.get(position)) != quantity) {
            // Growth from a positive stored amount counts as an add of the difference; for
            // example, 2 to 5 reports 3 added.
            if (adapter.basketQuantities.get(adapter.items.get(position)) > 0 && adapter.basketQuantities.get(adapter.items.get(position)) < quantity) {
                AnalyticsTracker.getInstance().trackAddToCartCustom(item, (quantity - adapter.basketQuantities.get(adapter.items.get(position))), "basket");
                AnalyticsTracker.getInstance().trackAddToCartAdjust(item, (quantity - adapter.basketQuantities.get(adapter.items.get(position))), "basket");
                AnalyticsTracker.getInstance().trackAddToCartBranch(item, (quantity - adapter.basketQuantities.get(adapter.items.get(position))), "basket");
            } else {
                // Every other change reports old minus new as removed; for example, 5 to 2 reports
                // 3 removed.
                AnalyticsTracker.getInstance().trackRemoveFromCart(item.getProductId(), item.getVariantId(), (adapter.basketQuantities.get(adapter.items.get(position)) -  quantity));
                AnalyticsTracker.getInstance().trackRemoveFromCartAdjust(item.getProductId(), item.getVariantId(), (adapter.basketQuantities.get(adapter.items.get(position)) -  quantity));
                AnalyticsTracker.getInstance().trackRemoveFromCartBranch(item.getProductId(), item.getVariantId(), (adapter.basketQuantities.get(adapter.items.get(position)) -  quantity));
            }
        }
        // The put comes after tracking because the tracked differences read the old value from the
        // map.
        adapter.basketQuantities.put(adapter.items.get(position), quantity);
        BelritoApplication.instance.saveBasket(adapter.basketQuantities);
        // notifyDataSetChanged redraws every row, whereas the increment and decrement listeners
        // update only the holder's text.
        adapter.notifyDataSetChanged();
        ((CommonBasketActivity) adapter.context).refreshBasket();
    }
}
