/*
 * Watches the product list's scrolling and, once its bottom is reached, picks one loader from the
 * fragment's source and sort state. A visible progress bar counts as a page already loading, so a
 * second request can't start while one is in flight.
 */
package theme3listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.theme3.fragment.Theme3CategoryFragment;

/**
 * Pages a product list: when the last product comes into view while no page is loading and more
 * pages exist, the next page is asked for (Storefront cursor, or the search page number).
 */
public class CategoryScrollListener extends RecyclerView.OnScrollListener {
    public final Theme3CategoryFragment fragment;

    public CategoryScrollListener(Theme3CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward or still scrolls (dy <= 0), a null or false hasMorePages, a missing or visible
        // progress bar, or a layout manager that can't report positions all stop here.
        if (dy <= 0 || !Boolean.TRUE.equals(fragment.hasMorePages) || fragment.progressBar == null
                || fragment.progressBar.getVisibility() == View.VISIBLE
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: with 20 items, the last visible position must reach 19 before a load starts.
        if (manager.findLastVisibleItemPosition() < manager.getItemCount() - 1) {
            return;
        }
        String source = fragment.sourceType;
        if ("SEARCH".equals(source)) {
            // Search and filtered loads step the page number here; the category and product-list
            // loaders are called without changing it.
            fragment.page++;
            fragment.loadSearchResults();
        } else if (fragment.hasMoreSortOptions()) {
            fragment.page++;
            fragment.loadFilteredProducts(fragment.progressBar, false, fragment.sortKey, fragment.quickSortListener);
        } else if (fragment.categoryId != null && !fragment.categoryId.isEmpty()) {
            fragment.loadCategoryProducts();
        } else if ("ALL_PRODUCT".equals(source) || "CATEGORY".equals(source) || "SHOWCASE".equals(source)
                || "ALL_COLLECTION".equals(source)) {
            fragment.loadProductList();
        }
    }
}
