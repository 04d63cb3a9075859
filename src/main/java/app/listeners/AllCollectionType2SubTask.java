/*
 * Completes one page load of a subcategory collection list on the calling thread. It always hides
 * the load-more layout, dismisses the loading callback only for page 0, and on success caches the
 * received list as JSON and appends to the adapter. The adapter is fed from the fragment's own
 * category id, collections and page, not from the captured list, which is only cached.
 */
package app.listeners;

import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import analytics.SessionManager;

import loading.LoadingCallback;
import loading.LoadingCallbackImpl;

import java.util.List;

public final class AllCollectionType2SubTask implements Runnable {
    public final AllCollectionType2SubFragment fragment;
    public final boolean success;
    public final List list;
    public final AllCollectionsType2SubAdapter adapter;

    public AllCollectionType2SubTask(AllCollectionType2SubFragment allCollectionType2SubFragment, boolean success, List list, AllCollectionsType2SubAdapter allCollectionsType2SubAdapter) {
        this.fragment = allCollectionType2SubFragment;
        this.success = success;
        this.list = list;
        this.adapter = allCollectionsType2SubAdapter;
    }

    @Override
    public final void run() {
        AllCollectionType2SubFragment allCollectionType2SubFragment = this.fragment;
        boolean success = this.success;
        List list = this.list;
        AllCollectionsType2SubAdapter allCollectionsType2SubAdapter = this.adapter;
        // Visibility 8 is View.GONE. The layout is hidden before the success check, so a failed
        // load also clears the in-progress state.
        RelativeLayout relativeLayout = allCollectionType2SubFragment.loadMoreLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        // Only the initial page dismisses the loading callback. Later pages are signalled only
        // through the load-more layout.
        if (allCollectionType2SubFragment.page == 0) {
            LoadingCallback loadingCallback = allCollectionType2SubFragment.loadingCallback;
            if (loadingCallback != null) {
                ((LoadingCallbackImpl) loadingCallback).dismiss();
            }
        }
        if (success) {
            // Gson serializes the list that came with the result, and the session manager stores
            // that JSON before the adapter is updated.
            String json = new Gson().toJson(list);
            SessionManager.saveCollections(json);
            ((AllCollectionsType2SubAdapter) allCollectionsType2SubAdapter).addItems(allCollectionType2SubFragment.categoryId, allCollectionType2SubFragment.collections, allCollectionType2SubFragment.page);
        }
    }
}
