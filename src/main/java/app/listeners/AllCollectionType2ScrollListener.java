/*
 * Requests the next page of the second collections list. On downward scrolls it records the
 * visible, total and first-visible counts on the fragment. When the end of the list is reached it
 * shows the load-more layout and calls the fragment's loader.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;

import org.jetbrains.annotations.NotNull;

public class AllCollectionType2ScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType2Fragment fragment;

    public AllCollectionType2ScrollListener(AllCollectionType2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Upward or sideways scrolls and scrolls made while the load-more layout is showing are
        // ignored, so only one page request is in flight at a time.
        if (dy > 0 && fragment.loadMoreLayout.getVisibility() == View.GONE) {
            fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
            fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            AllCollectionsType2Adapter adapter = (AllCollectionsType2Adapter) recyclerView.getAdapter();
            // Example: 6 children visible from position 24 with 30 items gives 30 >= 30, which
            // triggers loading unless isLastPage is set.
            if (fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount && !adapter.isLastPage) {
                fragment.loadMoreLayout.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
