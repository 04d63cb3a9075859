/*
 * Starts loading the next page of an AllCollectionType4Fragment when the user scrolls down to the
 * end of its list. The layout positions it reads are stored on the fragment, and the load-more
 * spinner's visibility serves as the busy flag.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import org.jetbrains.annotations.NotNull;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType4Fragment fragment;

    public InfiniteScrollListener(AllCollectionType4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls are ignored, as are scrolls while the spinner is visible, so no new
        // request starts during a load.
        if (dy > 0 && fragment.loadMoreProgress.getVisibility() == View.GONE) {
            fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
            fragment.firstVisibleItem = ((LinearLayoutManager)
                    recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            AllCollectionsType4Adapter adapter =
                    (AllCollectionsType4Adapter) recyclerView.getAdapter();
            // Example: 6 visible children starting at position 14 of 20 items give 6 + 14 = 20 ≥
            // 20, so loading starts unless the adapter marks the last page.
            if ((fragment.visibleItemCount + fragment.firstVisibleItem >= fragment.totalItemCount)
                    && !adapter.isLastPage) {
                // The spinner is shown before loadMore is called, so later scroll events skip this
                // block.
                fragment.loadMoreProgress.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
