package app.ui;

import android.view.View;

import analytics.ShowcaseBinder;
import model.ProductItem3;

/**
 * The title row of a showcase banner row with a page indicator ("view all"): opens the row's
 * category as a product list, sorted by the row's sort key and direction.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final ShowcaseBinder binder;
    public final ProductItem3 showcase;
    /** As the row passes it; every kind opens the category. */
    public final int kind;

    public TitleClickListener(ShowcaseBinder binder, ProductItem3 showcase, int kind) {
        this.binder = binder;
        this.showcase = showcase;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The showcase title role of the first commit's ReorderClickListener (kind 2).
        new app.listener.ReorderClickListener(binder, showcase, 2).onClick(view);
    }
}
