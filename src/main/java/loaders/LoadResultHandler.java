package loaders;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import java.util.List;

import analytics.ProductsCallback;
import app.shopify.ApiModels;
import model.ProductItem;

/**
 * Shows a loaded page of a product list screen (Storefront collection, all products or the host's
 * search), on the main thread: the skeleton and spinner go, the first page replaces the list and
 * later pages are appended, the cursor and the has-more flag are kept for the next page, the
 * filters the answer offers are kept for the filters screen, and the empty state shows when the
 * list has no products.
 */
public class LoadResultHandler implements ProductsCallback {
    public final Theme3CategoryFragment fragment;
    public final int kind;

    public LoadResultHandler(Theme3CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onProductsLoaded(@Nullable List<ProductItem> items, @Nullable String cursor, @Nullable Integer total,
                                 Boolean hasMore, List<ApiModels.Filter> filters, int page) {
        new Handler(Looper.getMainLooper()).post(() -> show(items, cursor, hasMore, filters));
    }

    private void show(List<ProductItem> items, String cursor, Boolean hasMore, List<ApiModels.Filter> filters) {
        Theme3CategoryFragment f = fragment;
        if (f.rootView == null) {
            return;
        }
        if (f.skeletonLoader != null) {
            f.skeletonLoader.hide();
        }
        f.progressBar.setVisibility(View.GONE);
        Theme3ItemListAdapter adapter = (Theme3ItemListAdapter) f.adapter;
        if (f.recyclerView.getAdapter() != adapter) {
            f.recyclerView.setAdapter(adapter);
        }
        // A search list's first load is page 0; the scroll listener counts up from there (page 1
        // is the second page).
        boolean firstPage = "SEARCH".equals(f.sourceType) ? f.page == 0 : f.cursor == null;
        if (items != null) {
            if (firstPage) {
                adapter.getItems().clear();
            }
            adapter.addItems(items);
            f.cursor = cursor;
            f.hasMorePages = Boolean.TRUE.equals(hasMore);
            f.searchResults = items;
            if (filters != null) {
                f.allFilterList = filters;
            }
        } else {
            f.hasMorePages = false;
        }
        boolean empty = adapter.getItemCount() == 0;
        f.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (f.rootLayout != null) {
            f.rootLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (f.quickSortListener != null) {
            f.quickSortListener.onQuickSortChanged(true);
        }
    }
}
