/*
 * Reacts to a ContentLoader on behalf of a CommonUrlFragment; only completion has an effect, and
 * the start and failure callbacks do nothing.
 */
package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonUrlFragment;

import loading.ContentLoader;

public class CommonUrlLoadListener implements ContentLoader.Listener {
    public final CommonUrlFragment fragment;

    public CommonUrlLoadListener(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted(ContentLoader loader) {
    }

    @Override
    public void onLoadComplete(ContentLoader loader) {
        // Only completion resets these two; onLoadFailed leaves both as they are.
        fragment.progressView.setVisibility(View.GONE);
        fragment.isLoading = false;
    }

    @Override
    public void onLoadFailed(ContentLoader loader) {
    }
}
