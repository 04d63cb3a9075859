/*
 * Click handler that sends the first featured item of a ProductItem3, together with the item
 * itself, to ShowcaseBinder.onItemClick.
 */
package analytics;

import android.view.View;

import java.util.Objects;

import model.FeaturedItem;
import model.ProductItem3;

public final class FirstItemClickListener implements View.OnClickListener {
    public final ShowcaseBinder presenter;
    public final ProductItem3 itemName;

    public FirstItemClickListener(ShowcaseBinder itemPresenter, ProductItem3 itemName) {
        presenter = itemPresenter;
        this.itemName = itemName;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseBinder itemPresenter = presenter;
        ProductItem3 itemName = this.itemName;
        Objects.requireNonNull(itemPresenter);
        // A null or empty featured list makes the click do nothing. Only element 0 is used, so
        // with three featured items only the first is sent.
        if (itemName.getFeaturedItems() != null && itemName.getFeaturedItems().size() > 0) {
            itemPresenter.onItemClick((FeaturedItem) itemName.getFeaturedItems().get(0), itemName);
        }
    }
}
