package app.listeners;

import android.view.View;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import java.util.List;

import analytics.SessionManager;

/**
 * This class contains the logic to be executed when the collection is populated.
 */
public final class CollectionType4UpdateTask implements Runnable {

    public final AllCollectionType4Fragment fragment;
    public final boolean success;
    public final List items;
    public final AllCollectionsType4Adapter adapter;

    public CollectionType4UpdateTask(AllCollectionType4Fragment fragment, boolean success, List items, AllCollectionsType4Adapter adapter) {
        this.fragment = fragment;
        this.success = success;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // The progress layout is hidden in every outcome, success or failure.
        if (fragment.progressLayout != null) {
            fragment.progressLayout.setVisibility(View.GONE);
        }
        // The skeleton covers only the first page, so later pages leave it alone.
        if (fragment.page == 0) {
            if (fragment.skeletonScreen != null) {
                fragment.skeletonScreen.hide();
            }
        }
        // On failure nothing is saved, and the adapter keeps its current data.
        if (success) {
            SessionManager.saveCollections(new com.google.gson.Gson().toJson(items));
            adapter.updateData(fragment.parentId, fragment.collectionType, fragment.page);
        }
    }
}
