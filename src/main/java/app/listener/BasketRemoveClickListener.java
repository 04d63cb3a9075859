/*
 * Removes one basket line by position on click, leaving the removal to the hosting
 * CommonBasketActivity, unless the adapter's progress bar is visible.
 */
package app.listener;

import android.view.View;

import model.CartItem;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Listener be remove click
 */
public final class BasketRemoveClickListener implements View.OnClickListener {
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Item position
     */
    private final int position;
    /**
     * Item
     */
    private final CartItem item;

    /**
     * Constructor
     */
    public BasketRemoveClickListener(CommonBasketAdapter2 adapter, int position, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.progressBar == null || adapter.progressBar.getVisibility() != View.VISIBLE) {
            CommonBasketActivity activity = ((CommonBasketActivity) adapter.context);
            item.getId();
            // Removal goes by the stored position rather than by the item, so that position must
            // still match the clicked row.
            activity.removeItem(position);
        }
    }
}
