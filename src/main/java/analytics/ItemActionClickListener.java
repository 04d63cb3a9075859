package analytics;

import android.view.View;

import java.util.Objects;

import app.shopify.model.ProductItem3;

public final class ItemActionClickListener implements View.OnClickListener {
    public final ItemPresenter presenter;
    public final ProductItem3 productItem;

    public ItemActionClickListener(ItemPresenter itemPresenter, ProductItem3 productItem) {
        presenter = itemPresenter;
        this.productItem = productItem;
    }

    @Override
    public final void onClick(View view) {
        ItemPresenter presenter = this.presenter;
        ProductItem3 productItem = this.productItem;
        Objects.requireNonNull(presenter);
        // Opens the item's category with its own sort key and direction, and passes the item
        // along.
        presenter.openCategoryWithSort(productItem.getCategoryId(), productItem.getSortKey(), productItem.isSortReversed(), productItem);
    }
}
