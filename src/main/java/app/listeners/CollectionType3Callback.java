package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.fragment.AllCollectionType3Fragment;

import java.util.List;

import analytics.BooleanListener;

/**
 * This class posts the result of loading the collections to the main thread.
 */
public final class CollectionType3Callback implements BooleanListener {

    public final AllCollectionType3Fragment fragment;
    public final List items;
    public final AllCollectionsType3Adapter adapter;

    public CollectionType3Callback(AllCollectionType3Fragment fragment, List items, AllCollectionsType3Adapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onFinished(boolean success) {
        // Mode 0 of UiUpdateTask is the collection update. Posting to the main looper runs it on
        // the UI thread regardless of the caller's thread.
        new Handler(Looper.getMainLooper()).post(new UiUpdateTask(fragment, success, items, adapter, 0));
    }

    /** The same report under the name BooleanListener declares. */
    @Override
    public final void onToggle(boolean success) {
        onFinished(success);
    }
}
