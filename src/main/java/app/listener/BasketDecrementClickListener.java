/*
 * Lowers a basket line's quantity by one on click, unless the adapter's progress bar is showing.
 * The adapter's basketQuantities map is the shared state, keyed by the item at the stored
 * position. It is updated, saved through the application instance and shown in the holder's amount
 * view, and then the activity recomputes the basket.
 */
package app.listener;

import android.view.View;

import model.CartItem;
import analytics.AnalyticsTracker;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Listener be basket quantity decrement click
 */
public final class BasketDecrementClickListener implements View.OnClickListener{
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Position
     */
    private final int position;
    /**
     * Item holder
     */
    private final CommonBasketAdapter2.BasketHolder holder;
    /**
     * Item
     */
    private final CartItem item;

    /**
     * Constructor
     */
    public BasketDecrementClickListener(CommonBasketAdapter2 adapter, int position, CommonBasketAdapter2.BasketHolder holder, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null progress bar counts as idle; only a visible one blocks the click.
        if (adapter.progressBar == null || adapter.progressBar.getVisibility() != View.VISIBLE) {
            // Unboxing the map value needs an entry for this item, because a missing key would
            // throw a NullPointerException.
            int amount = adapter.basketQuantities.get(adapter.items.get(position));
            // At amount 1 nothing happens, so this listener never takes a line below 1. For
            // example, 3 becomes 2 but 1 stays 1.
            if (amount > 1) {
                amount--;
                String amountText = String.valueOf(amount);
                adapter.basketQuantities.put(adapter.items.get(position), amount);
                BelritoApplication.instance.saveBasket(adapter.basketQuantities);
                holder.amountTv.setText(amountText);
                ((CommonBasketActivity) adapter.context).refreshBasket();
                // Each decrement reports exactly one removed unit to each of the three trackers,
                // keyed by product and variant ids.
                AnalyticsTracker.getInstance().trackRemoveFromCart(item.getProductId(), item.getVariantId(), 1);
                AnalyticsTracker.getInstance().trackRemoveFromCartAdjust(item.getProductId(), item.getVariantId(), 1);
                AnalyticsTracker.getInstance().trackRemoveFromCartBranch(item.getProductId(), item.getVariantId(), 1);
            }
        }
    }
}
