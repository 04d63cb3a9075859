/*
 * Receives a loaded product page and forwards it to ItemListUpdateTask on the main thread. It
 * passes the list, cursor and has-more flag, together with the fragment, listener, progress view
 * and append flag captured at construction.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrito.base.fragment.BaseListFragment;

import java.util.List;

import analytics.ListLoadListener;
import analytics.ProductsCallback;

/**
 * Dispatches list update on main thread.
 */
public final class ListFilterCallback implements ProductsCallback {
    public final BaseListFragment fragment;
    public final ListLoadListener callback;
    public final View progressView;
    public final boolean append;

    public ListFilterCallback(BaseListFragment fragment,
                              ListLoadListener callback,
                              View progressView,
                              boolean append) {
        this.fragment = fragment;
        this.callback = callback;
        this.progressView = progressView;
        this.append = append;
    }

    @Override
    public void onProductsLoaded(List productList,
                                 String cursor,
                                 Integer resultCount,
                                 Boolean hasMorePages,
                                 List activeFilters,
                                 int pageSize) {
        BaseListFragment f = fragment;
        ListLoadListener cb = callback;
        View progress = progressView;
        boolean appendMode = append;
        // Only productList, cursor and hasMorePages are used; resultCount, activeFilters and
        // pageSize are dropped. append becomes ItemListUpdateTask's resetScroll, so true clears
        // the list before the new items are added.
        new Handler(Looper.getMainLooper()).post(new ItemListUpdateTask(
                f, cb, productList, hasMorePages,
                progress, appendMode, cursor));
    }
}
