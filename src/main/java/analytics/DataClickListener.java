/*
 * Click handler that ties one ProductItem3 to a ShowcaseBinder. A click opens the item's category
 * with the item's sort key and reversal flag, and passes the item along as well.
 */
package analytics;

import android.view.View;

import java.util.Objects;

import model.ProductItem3;

public final class DataClickListener implements View.OnClickListener {
    public final ShowcaseBinder presenter;
    public final ProductItem3 item;

    public DataClickListener(ShowcaseBinder itemPresenter, ProductItem3 productItem3) {
        presenter = itemPresenter;
        item = productItem3;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseBinder itemPresenter = presenter;
        ProductItem3 productItem3 = item;
        // A null presenter throws NullPointerException here, before any getter on the item runs.
        Objects.requireNonNull(itemPresenter);
        itemPresenter.openCategoryWithSort(productItem3.getCategoryId(), productItem3.getSortKey(), productItem3.isSortReversed(), productItem3);
    }
}
