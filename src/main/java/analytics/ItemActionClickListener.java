/*
 * On click, asks the ShowcaseBinder to open the item's category with the item's sort key and
 * reversal flag, passing the item too. The body is the same as DataClickListener's.
 */
package analytics;

import android.view.View;

import java.util.Objects;

import model.ProductItem3;

public final class ItemActionClickListener implements View.OnClickListener {
    public final ShowcaseBinder presenter;
    public final ProductItem3 productItem;

    public ItemActionClickListener(ShowcaseBinder itemPresenter, ProductItem3 productItem) {
        presenter = itemPresenter;
        this.productItem = productItem;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseBinder presenter = this.presenter;
        ProductItem3 productItem = this.productItem;
        // A null presenter throws NullPointerException before the item is read.
        Objects.requireNonNull(presenter);
        presenter.openCategoryWithSort(productItem.getCategoryId(), productItem.getSortKey(), productItem.isSortReversed(), productItem);
    }
}
