/*
 * Click handler for a recently viewed product. It logs a showcase item view for the product's ID
 * and then opens that product's detail page through the holder's ShowcaseBinder.
 */
package analytics;

import android.view.View;

import java.util.Objects;

import model.ProductItem;

public final class SelectItemClickListener implements View.OnClickListener {
    public final ShowcaseBinder.RecentlyViewedAdapter holder;
    public final ProductItem item;

    @Override
    public final void onClick(View view) {
        ShowcaseBinder.RecentlyViewedAdapter holder = this.holder;
        ProductItem item = this.item;
        ShowcaseBinder binder = holder.binder;
        // The binder is checked before tracking, so a missing binder throws before the view is
        // logged.
        Objects.requireNonNull(binder);
        EventTracker.getInstance().trackShowcaseItemView(
                item.getProductId(), null);
        // The single ID is wrapped in an array because openProductDetail takes a list of IDs.
        binder.openProductDetail(new String[]{item.getProductId()});
    }

    public SelectItemClickListener(ShowcaseBinder.RecentlyViewedAdapter holder, ProductItem item) {
        this.holder = holder;
        this.item = item;
    }
}
