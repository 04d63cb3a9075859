/*
 * Applies a search response on the main thread by hiding the progress view. On success it also
 * stores the JSON response on the fragment, optionally clears the list, appends the parsed
 * products and decides whether more pages follow. A feature flag picks the paging rule.
 */
package app.listeners;

import android.view.View;

import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;

import org.json.JSONObject;

import model.FeatureFlags;
import search.PaginationInfo;
import search.SearchResultParser;

/**
 * Applies product list result on main thread.
 */
public final class ProductListUpdateTask implements Runnable {
    public final ProductListCallback listener;
    public final View progressView;
    public final boolean success;
    public final Object[] args;
    public final boolean reset;

    public ProductListUpdateTask(ProductListCallback listener,
                                 View progressView,
                                 boolean success,
                                 Object[] args,
                                 boolean reset) {
        this.listener = listener;
        this.progressView = progressView;
        this.success = success;
        this.args = args;
        this.reset = reset;
    }

    @Override
    public void run() {
        ProductListCallback cb = listener;
        View progress = progressView;
        boolean ok = success;
        Object[] payload = args;
        boolean reset = this.reset;
        try {
            // The view is hidden on failure too; a failed result changes nothing else.
            progress.setVisibility(View.GONE);
            if (ok) {
                BaseListFragment f = cb.fragment;
                // payload[0] must be the response JSONObject. It is saved on the fragment because
                // the parsing calls below read it from there.
                f.searchResponse = (JSONObject) payload[0];
                if (reset) {
                    ((Theme3ItemListAdapter) f.adapter).clear();
                    f.recyclerView.scrollToPosition(0);
                }
                BaseListFragment f2 = cb.fragment;
                ((Theme3ItemListAdapter) f2.adapter)
                        .addItems(SearchResultParser.parseProducts(f2.searchResponse));

                if (FeatureFlags.usesSimplePaging()) {
                    BaseListFragment f3 = cb.fragment;
                    // With simple paging, a null product list means no more pages; otherwise the
                    // response's next-page flag decides.
                    f3.hasMorePages = SearchResultParser.parseProducts(f3.searchResponse) != null
                            ? SearchResultParser.hasNextPage(cb.fragment.searchResponse)
                            : false;
                } else {
                    BaseListFragment f4 = cb.fragment;
                    // Otherwise pagination is parsed from the response relative to currentPage,
                    // and its hasNextPage becomes the fragment's flag.
                    PaginationInfo result = SearchResultParser
                            .parsePagination(f4.searchResponse, f4.currentPage);
                    cb.fragment.hasMorePages = result.hasNextPage;
                }
            }
        } catch (Exception e) {
        }
    }
}
