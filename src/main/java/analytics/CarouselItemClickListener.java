package analytics;

import android.view.View;

import model.FeaturedItem;

/**
 * A tap on one card of a showcase carousel: the binder opens what the card's item points at.
 * The kind is kept as the caller passes it; every kind opens the item.
 */
public final class CarouselItemClickListener implements View.OnClickListener {
    public final ShowcaseBinder.CarouselAdapter adapter;
    public final FeaturedItem item;
    public final int kind;

    public CarouselItemClickListener(ShowcaseBinder.CarouselAdapter adapter, FeaturedItem item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.binder.onItemClick(item, adapter.showcaseItem);
    }
}
