package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.fragment.AllCollectionType3Fragment;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains the logic to be executed on the load more action for the collection list.
 */
public class CollectionType3ScrollListener extends RecyclerView.OnScrollListener {

    public final AllCollectionType3Fragment fragment;

    public CollectionType3ScrollListener(AllCollectionType3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {

        // change in y
        if (dy > 0 && fragment.progressLayout.getVisibility() == View.GONE) {

            fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
            fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            AllCollectionsType3Adapter adapter = (AllCollectionsType3Adapter) recyclerView.getAdapter();

            // This loads when the last item is in view. For example, 4 visible items from position
            // 6 with 10 items in total gives 10 >= 10.
            if (fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount && adapter.isLastPage == false) {
                // The progress layout is shown before loadMore so that further scrolls skip this
                // block until it is hidden.
                fragment.progressLayout.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
