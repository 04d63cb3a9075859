/*
 * Moves a boolean completion signal for the second collections screen onto the main thread. There
 * a collection task updates the fragment and the adapter using the list captured here.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;

import analytics.BooleanListener;

import java.util.List;

public final class AllCollectionType2Callback implements BooleanListener {
    public final AllCollectionType2Fragment fragment;
    public final List list;
    public final AllCollectionsType2Adapter adapter;

    public AllCollectionType2Callback(AllCollectionType2Fragment allCollectionType2Fragment, List list, AllCollectionsType2Adapter allCollectionsType2Adapter) {
        this.fragment = allCollectionType2Fragment;
        this.list = list;
        this.adapter = allCollectionsType2Adapter;
    }

    @Override
    public final void onToggle(boolean success) {
        // A new main-looper handler is made for each call, so onToggle can be invoked from any
        // thread. The success flag is forwarded unchanged.
        new Handler(Looper.getMainLooper()).post(new AllCollectionType2Task(this.fragment, success, this.list, this.adapter));
    }
}
