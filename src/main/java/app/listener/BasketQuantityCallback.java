/*
 * Receives the quantity chosen in the basket dialog and forwards it, with the adapter, position
 * and item, to a BasketUpdateRunnable.
 */
package app.listener;

import model.CartItem;
import analytics.IntResultListener;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Listener be update basket quantity callback
 */
public final class BasketQuantityCallback implements IntResultListener{
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Position
     */
    private final int position;
    /**
     * Item
     */
    private final CartItem item;

    /**
     * Constructor
     */
    public BasketQuantityCallback(CommonBasketAdapter2 adapter, int position, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * The update runs on the activity's UI thread because the runnable changes views and notifies
     * the adapter. The adapter's context must be a CommonBasketActivity or the cast fails.
     */
    @Override
    public void selectIndex(int result){
        ((CommonBasketActivity) adapter.context).runOnUiThread(new BasketUpdateRunnable(adapter, position, result, item));
    }
}
