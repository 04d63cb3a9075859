/*
 * Forwards a click on a showcase row item to the binder that owns the horizontal adapter, together
 * with that adapter's showcase item.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.FeaturedItem;
import analytics.ShowcaseBinder;

import io.realm.RealmObject;

/**
 * Listener be item click
 */
public final class ItemActionClickListener implements View.OnClickListener{
    /**
     * Adapter
     */
    private final Object adapter;
    /**
     * Selected item
     */
    private final Object item;

    /**
     * Constructor
     */
    public ItemActionClickListener(RecyclerView.Adapter adapter, RealmObject item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The fields are stored as Object and cast here, so the adapter must be a
        // ShowcaseBinder.HorizontalAdapter and the item a FeaturedItem, or the click throws
        // ClassCastException.
        ShowcaseBinder.HorizontalAdapter horizontalAdapter = (ShowcaseBinder.HorizontalAdapter) this.adapter;
        FeaturedItem featuredItem = (FeaturedItem) this.item;
        horizontalAdapter.binder.onItemClick(featuredItem, horizontalAdapter.showcaseItem);
    }
}
