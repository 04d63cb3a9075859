package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains the logic to be executed on the load more action for the collection list.
 */
public class CollectionType2ScrollListener extends RecyclerView.OnScrollListener {

    public final AllCollectionType2SubFragment fragment;

    public CollectionType2ScrollListener(AllCollectionType2SubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {

        // change in y
        if (dy > 0 && fragment.progressLayout.getVisibility() == View.GONE) {

            fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
            fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            AllCollectionsType2SubAdapter adapter = (AllCollectionsType2SubAdapter) recyclerView.getAdapter();

            // This loads when the last item is in view. For example, 5 visible items from position
            // 15 with 20 items in total gives 20 >= 20.
            if (fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount && adapter.isLastPage == false) {
                // The progress layout is shown before loadMore, so later scroll events skip this
                // block until it is hidden again.
                fragment.progressLayout.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
