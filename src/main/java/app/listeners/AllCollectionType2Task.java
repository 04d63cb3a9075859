/*
 * Main-thread completion step for a page load on the second collections screen. It hides the
 * load-more layout, dismisses the loading callback on page 0, and on success caches the list as
 * JSON and adds the fragment's collections for the current page to the adapter. The callback posts
 * it through the main looper.
 */
package app.listeners;

import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;

import analytics.SessionManager;

import loading.LoadingCallback;
import loading.LoadingCallbackImpl;

import java.util.List;

public final class AllCollectionType2Task implements Runnable {
    public final AllCollectionType2Fragment fragment;
    public final boolean success;
    public final List list;
    public final AllCollectionsType2Adapter adapter;

    public AllCollectionType2Task(AllCollectionType2Fragment allCollectionType2Fragment, boolean success, List list, AllCollectionsType2Adapter allCollectionsType2Adapter) {
        this.fragment = allCollectionType2Fragment;
        this.success = success;
        this.list = list;
        this.adapter = allCollectionsType2Adapter;
    }

    @Override
    public final void run() {
        AllCollectionType2Fragment allCollectionType2Fragment = this.fragment;
        boolean success = this.success;
        List list = this.list;
        AllCollectionsType2Adapter allCollectionsType2Adapter = this.adapter;
        // Hiding the layout on both success and failure lets the scroll listener for this screen,
        // which only pages while the layout is GONE, request again.
        RelativeLayout relativeLayout = allCollectionType2Fragment.loadMoreLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        // Page 0 is the first load, so it is the only one that closes the loading callback.
        if (allCollectionType2Fragment.page == 0) {
            LoadingCallback loadingCallback = allCollectionType2Fragment.loadingCallback;
            if (loadingCallback != null) {
                ((LoadingCallbackImpl) loadingCallback).dismiss();
            }
        }
        // The adapter gets the fragment's collections and page, not this list, so the fragment
        // must already hold the new items.
        if (success) {
            String json = new Gson().toJson(list);
            SessionManager.saveCollections(json);
            ((AllCollectionsType2Adapter) allCollectionsType2Adapter).addItems(allCollectionType2Fragment.collections, allCollectionType2Fragment.page);
        }
    }
}
