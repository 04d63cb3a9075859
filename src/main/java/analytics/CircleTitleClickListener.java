package analytics;

import android.view.View;

import model.ProductItem3;

/**
 * The title row of a showcase circle row ("view all"): opens the row's
 * category as a product list, sorted by the row's sort key and direction.
 */
public final class CircleTitleClickListener implements View.OnClickListener {
    public final ShowcaseBinder binder;
    public final ProductItem3 showcase;

    public CircleTitleClickListener(ShowcaseBinder binder, ProductItem3 showcase) {
        this.binder = binder;
        this.showcase = showcase;
    }

    @Override
    public void onClick(View view) {
        binder.openCategoryWithSort(showcase.getCategoryId(), showcase.getSortKey(), showcase.isSortReversed(), showcase);
    }
}
