/*
 * Refresh handler that redraws the showcase list and hides both the loading container and the
 * empty-state view.
 */
package analytics;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RefreshCallback implements RefreshListener {

    @Override
    public final void refresh() {
        ShowcaseBinder host = this.owner;
        ViewGroup loading = this.container;
        FrameLayout errorView = this.emptyView;
        RecyclerView.Adapter adapter = host.showcaseAdapter;
        if (adapter != null) {
            // The adapter may not exist yet; both views are hidden either way.
            adapter.notifyDataSetChanged();
        }
        // 8 is View.GONE, so both views drop out of the layout rather than just becoming
        // invisible.
        loading.setVisibility(8);
        errorView.setVisibility(8);
    }

    public final ShowcaseBinder owner;
    public final ViewGroup container;
    public final FrameLayout emptyView;

    public RefreshCallback(ShowcaseBinder owner, ViewGroup container, FrameLayout emptyView) {
        this.owner = owner;
        this.container = container;
        this.emptyView = emptyView;
    }
}
