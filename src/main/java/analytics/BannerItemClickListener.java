package analytics;

import android.view.View;

import model.FeaturedItem;
import model.ProductItem3;

/**
 * A tap on one banner of a showcase banner row: opens what the banner's item points at, as long
 * as the row still holds items.
 */
public final class BannerItemClickListener implements View.OnClickListener {
    public final ShowcaseBinder binder;
    public final ProductItem3 showcase;
    public final FeaturedItem item;

    public BannerItemClickListener(ShowcaseBinder binder, ProductItem3 showcase, FeaturedItem item) {
        this.binder = binder;
        this.showcase = showcase;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (showcase.getItems() != null && showcase.getItems().size() > 0) {
            binder.onItemClick(item, showcase);
        }
    }
}
