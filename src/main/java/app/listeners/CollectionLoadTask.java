/*
 * Runnable with two modes chosen by the type code. Mode 0 finishes a page load for the first
 * collections screen, and any other value finishes an address action for a shipping fragment. The
 * untyped fields fragment, payload and extra are cast according to the mode, so callers must pass
 * matching objects. For mode 0 that means a type-1 collections fragment, a list and an adapter.
 * Otherwise it means a shipping fragment, an address result array and an error array. The shipping
 * callback builds it with type 1.
 */
package app.listeners;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.SessionManager;

import app.shopify.ApiModels;
import app.task.DialogRunnable;

import loading.LoadingCallback;
import loading.LoadingCallbackImpl;

import java.util.List;

public final class CollectionLoadTask implements Runnable {
    public final int type;
    public final Object fragment;
    public final boolean success;
    public final Object payload;
    public final Object extra;

    public CollectionLoadTask(BaseFragment baseFragment, boolean success, Object payload, Object extra, int type) {
        this.type = type;
        this.fragment = baseFragment;
        this.success = success;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AllCollectionType1Fragment allCollectionType1Fragment = (AllCollectionType1Fragment) this.fragment;
                boolean loaded = this.success;
                List list = (List) this.payload;
                AllCollectionsType1Adapter allCollectionsType1Adapter = (AllCollectionsType1Adapter) this.extra;
                // The load-more layout is hidden even on failure, so the type-1 scroll listener,
                // which waits for GONE, can trigger again.
                RelativeLayout relativeLayout = allCollectionType1Fragment.loadMoreLayout;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(8);
                }
                // Only page 0 was shown with the loading callback, so later pages leave it alone.
                if (allCollectionType1Fragment.page == 0) {
                    LoadingCallback loadingCallback = allCollectionType1Fragment.loadingCallback;
                    if (loadingCallback != null) {
                        ((LoadingCallbackImpl) loadingCallback).dismiss();
                    }
                }
                // On success the raw list is cached as JSON, and the adapter receives the
                // fragment's category id, collections and page.
                if (loaded) {
                    String json = new Gson().toJson(list);
                    SessionManager.saveCollections(json);
                    ((AllCollectionsType1Adapter) allCollectionsType1Adapter).addItems(allCollectionType1Fragment.categoryId, allCollectionType1Fragment.collections, allCollectionType1Fragment.page);
                    return;
                }
                return;
            default:
                // Any type other than 0 lands here. payload carries the address results and extra
                // carries the results of the follow-up request.
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.fragment;
                boolean isSuccess = this.success;
                Object[] results = (Object[]) this.payload;
                Object[] errors = (Object[]) this.extra;
                if (isSuccess) {
                    // results[0] becomes the application's selected address, followed by back
                    // navigation. This call has no check for a detached fragment.
                    BelritoApplication.instance.selectedAddress = (ApiModels.AddressItem) results[0];
                    commonShippingFragment.parentActivity.onBackPressed();
                    return;
                }
                // On failure the error array, not the address results, goes to a dialog runnable
                // in mode 3. This only happens when an activity is still attached.
                FragmentActivity activity = commonShippingFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new DialogRunnable(commonShippingFragment, errors, 3));
                    return;
                }
                return;
        }
    }
}
