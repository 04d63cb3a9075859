/*
 * Drives paging for the first collections list. On a downward scroll with no load in progress, it
 * copies the layout manager's counts into the fragment. When the last item is in view, it asks the
 * fragment to load the next page.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;

import org.jetbrains.annotations.NotNull;

public class AllCollectionType1ScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType1Fragment fragment;

    public AllCollectionType1ScrollListener(AllCollectionType1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // The GONE check guards against overlapping loads: the layout is made visible just before
        // loading and stays visible until the completion task hides it again.
        if (dy > 0 && fragment.loadMoreLayout.getVisibility() == View.GONE) {
            fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
            fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            AllCollectionsType1Adapter adapter = (AllCollectionsType1Adapter) recyclerView.getAdapter();
            // Example: 5 visible children starting at position 15 out of 20 items gives 20 >= 20,
            // so a page is requested unless the adapter is on its last page.
            if (fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount && !adapter.isLastPage) {
                fragment.loadMoreLayout.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
