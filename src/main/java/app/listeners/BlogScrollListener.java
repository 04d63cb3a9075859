/*
 * Triggers pagination for a blog list: as the RecyclerView scrolls, it asks the owning fragment to
 * load the next page once the bottom is reached. It reads the fragment's isLoading, isLastPage and
 * canLoadMore flags, so the fragment must keep them current to avoid duplicate or extra requests.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.fragment.CommonBlogFragment;

public class BlogScrollListener extends RecyclerView.OnScrollListener{
    public final CommonBlogFragment fragment;

    public BlogScrollListener(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Load the next page once the list can no longer scroll down
        if( !fragment.isLoading&&!fragment.isLastPage && fragment.canLoadMore &&!recyclerView.canScrollVertically(1)){
            fragment.loadMore();
        }
    }
}
