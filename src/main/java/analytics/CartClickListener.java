/*
 * Click handler that forwards a featured item and its product to ShowcaseBinder.onItemClick. All
 * three references are fixed at construction.
 */
package analytics;

import android.view.View;

import model.FeaturedItem;
import model.ProductItem3;

public final class CartClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ShowcaseBinder host = this.owner;
        ProductItem3 product = this.product;
        FeaturedItem featured = this.item;
        // Clicks on a product whose item list is null or empty are ignored, so onItemClick only
        // sees products with at least one item.
        if (product.getItems() != null && product.getItems().size() > 0) {
            host.onItemClick(featured, product);
        }

    }

    public final ShowcaseBinder owner;
    public final ProductItem3 product;
    public final FeaturedItem item;

    public CartClickListener(ShowcaseBinder owner, ProductItem3 product, FeaturedItem item) {
        this.owner = owner;
        this.product = product;
        this.item = item;
    }
}
