/*
 * Fills a featured-products row of the basket adapter. It copies the given list, sets the caption
 * when a title is present and asks the adapter to lay out the row in the holder's item view.
 */
package app.listener;

import android.text.TextUtils;

import com.belrito.base.adapter.CommonBasketAdapter2;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener be featured products runnable
 */
public final class FeaturedProductRunnable implements Runnable{
    /**
     * Adapter
     */
    private final CommonBasketAdapter2 adapter;
    /**
     * Products list
     */
    private final List list;
    /**
     * Title
     */
    private final String title;
    /**
     * Title view
     */
    private final BelritoTextView caption;
    /**
     * Holder
     */
    private final CommonBasketAdapter2.FeaturedProductHolder holder;

    /**
     * Constructor
     */
    public FeaturedProductRunnable(CommonBasketAdapter2 adapter, List list, String title, BelritoTextView caption, CommonBasketAdapter2.FeaturedProductHolder holder) {
        this.adapter = adapter;
        this.list = list;
        this.title = title;
        this.caption = caption;
        this.holder = holder;
    }

    @Override
    public void run() {
        // A null list becomes an empty copy, so setupWidgetRow always receives a non-null list.
        ArrayList products = new ArrayList<>();
        if (list != null) {
            products.addAll(list);
        }
        // An empty or null title leaves the caption's existing text untouched.
        if (!TextUtils.isEmpty(title)) {
            caption.setText(title);
        }
        adapter.setupWidgetRow(products, holder.itemView);
    }
}
