/*
 * Receives a boolean page result, possibly off the main thread, and hands it to
 * CollectionType4UpdateTask together with the fragment, item list and adapter captured at
 * construction. That task then runs later on the main thread.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import analytics.BoolCallback;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import java.util.List;

/**
 * Posts the collection update to the main thread once the result arrives.
 */
public final class AllCollectionsRefreshCallback implements BoolCallback {
    public final AllCollectionType4Fragment fragment;
    public final List items;
    public final AllCollectionsType4Adapter adapter;

    public AllCollectionsRefreshCallback(AllCollectionType4Fragment fragment,
                                         List items,
                                         AllCollectionsType4Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onResult(boolean hasNextPage) {
        // A new Handler bound to the main looper queues the task, so onResult returns before the
        // UI update runs, even when it is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new CollectionType4UpdateTask(
                fragment, hasNextPage, items, adapter));
    }
}
