package app.tasks;

import android.app.Activity;

import com.belrito.base.adapter.CommonBasketAdapter2;
import com.belrito.base.view.BelritoTextView;

import java.util.List;

import app.listener.FeaturedProductRunnable;

/**
 * Receives the products of the basket's featured collection and shows them in the featured
 * widget row, with the collection title as its caption, on the UI thread.
 */
public final class FeaturedResultCallback implements ProductsCallback {
    private final CommonBasketAdapter2 adapter;
    private final BelritoTextView caption;
    private final CommonBasketAdapter2.FeaturedProductHolder holder;

    public FeaturedResultCallback(CommonBasketAdapter2 adapter, BelritoTextView caption,
                                  CommonBasketAdapter2.FeaturedProductHolder holder) {
        this.adapter = adapter;
        this.caption = caption;
        this.holder = holder;
    }

    @Override
    public void onLoaded(List products, String title) {
        ((Activity) adapter.context).runOnUiThread(
                new FeaturedProductRunnable(adapter, products, title, caption, holder));
    }
}
