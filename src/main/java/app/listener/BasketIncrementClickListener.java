/*
 * Raises a basket line's quantity by one on click while the adapter shows no progress. It reads
 * and writes the adapter's basketQuantities map for the item at the stored position and saves the
 * map through the application instance. It then shows the new number in the holder, asks the
 * activity to refresh the basket and reports one added unit.
 */
package app.listener;

import android.view.View;

import model.CartItem;
import analytics.AnalyticsTracker;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Listener be basket quantity increment click
 */
public final class BasketIncrementClickListener implements View.OnClickListener{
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
    public BasketIncrementClickListener(CommonBasketAdapter2 adapter, int position, CommonBasketAdapter2.BasketHolder holder, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.progressBar == null || adapter.progressBar.getVisibility() != View.VISIBLE) {
            // There is no upper bound in this step; for example, 4 becomes 5 without a check.
            int amount = adapter.basketQuantities.get(adapter.items.get(position)) + 1;
            String amountText = String.valueOf(amount);
            adapter.basketQuantities.put(adapter.items.get(position), amount);
            BelritoApplication.instance.saveBasket(adapter.basketQuantities);
            holder.amountTv.setText(amountText);
            ((CommonBasketActivity) adapter.context).refreshBasket();
            // Each of the three trackers receives the whole cart item, a count of 1 and the source
            // label basket.
            AnalyticsTracker.getInstance().trackAddToCartCustom(item, 1, "basket");
            AnalyticsTracker.getInstance().trackAddToCartAdjust(item, 1, "basket");
            AnalyticsTracker.getInstance().trackAddToCartBranch(item, 1, "basket");
        }
    }
}
