/*
 * Hands a click on a showcase grid product to ShopUtils.addToCartOrOpen. That call receives the
 * view's context, the product, its position, a one-element selection array and the binder's
 * showcase id.
 */
package app.listener;

import android.view.View;

import model.ProductItem;
import analytics.ShopUtils;
import analytics.ShowcaseBinder;

/**
 * Listener be product item click in the showcase grid
 */
public final class ShareClickListener implements View.OnClickListener{
    /**
     * Adapter
     */
    private final Object parent;
    /**
     * Selected item holder
     */
    private final Object holder;
    /**
     * Selected item
     */
    private final Object item;
    /**
     * Position
     */
    private final int position;

    /**
     * Constructor
     */
    public ShareClickListener(ShowcaseBinder.GridAdapter parent, ShowcaseBinder.GridAdapter.GridViewHolder holder, ProductItem item, int position) {
        this.parent = parent;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The fields are typed Object and cast back here; the constructor's parameter types ensure
        // the casts succeed.
        ShowcaseBinder.GridAdapter gridAdapter = (ShowcaseBinder.GridAdapter) this.parent;
        ShowcaseBinder.GridAdapter.GridViewHolder viewHolder = (ShowcaseBinder.GridAdapter.GridViewHolder) this.holder;
        ProductItem productItem = (ProductItem) this.item;
        int itemPosition = this.position;
        // A single empty string is passed as the selection array.
        String[] selection = {""};
        ShopUtils.addToCartOrOpen(viewHolder.itemView.getContext(), productItem, itemPosition, selection, gridAdapter.binder.showcaseId);
    }
}
