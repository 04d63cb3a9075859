/*
 * Click handler for a grid showcase item that forwards the bound FeaturedItem and the holder's
 * showcase item to the holder's ShowcaseBinder.onItemClick.
 */
package analytics;

import android.view.View;

import model.FeaturedItem;

public class ProductClickListener implements View.OnClickListener {
    public final ShowcaseBinder.GridAdapter holder;
    public final FeaturedItem item;

    @Override
    public void onClick(View v) {
        holder.binder.onItemClick(item, holder.showcaseItem);
    }

    public ProductClickListener(ShowcaseBinder.GridAdapter holder, FeaturedItem item) {
        this.holder = holder;
        this.item = item;
    }
}
