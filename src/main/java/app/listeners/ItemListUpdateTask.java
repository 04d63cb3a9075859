/*
 * Applies one fetched page of list items to a BaseListFragment on the main thread. It reports the
 * load to the callback, stores the has-more flag, hides the progress view, optionally clears and
 * rewinds the list, appends the items and records the next page token. ListFilterCallback posts
 * it.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;

import java.util.List;

import analytics.ListLoadListener;
import handlers.ListLoadHandler;

/**
 * Applies search results on main thread.
 */
public final class ItemListUpdateTask implements Runnable {
    public final BaseListFragment fragment;
    public final ListLoadListener callback;
    public final List items;
    public final Boolean totalCount;
    public final View progressView;
    public final boolean resetScroll;
    public final String pageToken;

    public ItemListUpdateTask(BaseListFragment fragment,
                              ListLoadListener callback,
                              List items,
                              Boolean totalCount,
                              View progressView,
                              boolean resetScroll,
                              String pageToken) {
        this.fragment = fragment;
        this.callback = callback;
        this.items = items;
        this.totalCount = totalCount;
        this.progressView = progressView;
        this.resetScroll = resetScroll;
        this.pageToken = pageToken;
    }

    @Override
    public void run() {
        BaseListFragment f = fragment;
        ListLoadListener cb = callback;
        List fetchedItems = items;
        Boolean total = totalCount;
        View progress = progressView;
        boolean reset = resetScroll;
        String token = pageToken;

        // The callback, cast to ListLoadHandler, is notified before the null check, so it hears of
        // a load even when items is null.
        if (cb != null) {
            ((ListLoadHandler) cb).onListLoaded(true);
        }

        if (fetchedItems != null) {
            // Any exception, such as an adapter of another type, is caught and logged. The list may then
            // be only partly updated.
            try {
                // totalCount carries the has-more flag given by ListFilterCallback.
                f.hasMorePages = total;
                progress.setVisibility(View.GONE);
                // With reset, the adapter is emptied and the list scrolled to the top first, so
                // the new page replaces earlier results.
                if (reset) {
                    ((Theme3ItemListAdapter) f.adapter).clear();
                    f.recyclerView.scrollToPosition(0);
                }
                ((Theme3ItemListAdapter) f.adapter).addItems(fetchedItems);
                f.nextPageToken = token;
                if (!TextUtils.isEmpty(f.nextPageToken)) {
                    // A purely numeric token also sets currentPage; for example "3" sets page 3,
                    // while non-numeric cursors leave it unchanged.
                    if (TextUtils.isDigitsOnly(f.nextPageToken)) {
                        f.currentPage = Integer.parseInt(f.nextPageToken);
                    }
                }
                // A full refresh follows addItems, covering both the cleared and the appended
                // case.
                f.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("ItemListUpdateTask", "Failed to apply fetched page", e);
            }
        }
    }
}
