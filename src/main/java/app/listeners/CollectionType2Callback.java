package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import java.util.List;

import analytics.BooleanListener;

/**
 * This class posts the result of loading the collections to the main thread.
 */
public final class CollectionType2Callback implements BooleanListener {

    public final AllCollectionType2SubFragment fragment;
    public final List items;
    public final AllCollectionsType2SubAdapter adapter;

    public CollectionType2Callback(AllCollectionType2SubFragment fragment, List items, AllCollectionsType2SubAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void onToggle(boolean success) {
        // Posting to the main looper runs the update on the UI thread, whichever thread calls
        // onFinished. The fields captured at construction are passed through unchanged.
        new Handler(Looper.getMainLooper()).post(new AllCollectionType2SubTask(fragment, success, items, adapter));
    }
}
