/*
 * Moves a search result onto the UI thread: the success flag and result array go to
 * ProductListUpdateTask together with the progress view and append flag.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.Nullable;

import com.belrito.base.fragment.BaseListFragment;

import app.shopify2.ResultCallback2;

public class ProductListCallback implements ResultCallback2 {
    public final BaseListFragment fragment;
    public final View progressView;
    public final boolean append;

    public ProductListCallback(BaseListFragment fragment,
                               View progressView,
                               boolean append) {
        this.fragment = fragment;
        this.progressView = progressView;
        this.append = append;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        // A fragment without an activity drops the result. append is passed as the task's reset
        // flag, so true empties the list first.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    new ProductListUpdateTask(this, progressView, success, result, append));
        }
    }
}
