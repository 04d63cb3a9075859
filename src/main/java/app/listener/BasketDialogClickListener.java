/*
 * Opens a quantity picker dialog for one basket line while the adapter is idle. The choice goes to
 * a BasketQuantityCallback built from the same adapter, position and item, and that callback
 * applies it.
 */
package app.listener;

import android.view.View;

import model.CartItem;
import analytics.DialogHelper;

import com.belrito.base.adapter.CommonBasketAdapter2;

/**
 * Listener be basket quantity dialog click
 */
public final class BasketDialogClickListener implements View.OnClickListener{
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Position
     */
    private final int position;
    /**
     * Selected item
     */
    private final CartItem item;

    /**
     * Constructor
     */
    public BasketDialogClickListener(CommonBasketAdapter2 adapter, int position, CartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // As with the increment and decrement listeners, a visible progress bar suppresses the
        // click and a null one does not.
        if (adapter.progressBar == null || adapter.progressBar.getVisibility() != View.VISIBLE) {
            new DialogHelper(adapter.context).showQuantityDialog(new BasketQuantityCallback(adapter, position, item));
        }
    }
}
