/*
 * Once categories are initialized, looks up the fragment's category and sends a search request.
 * The request is built from the category's search handle, sort option, current page and page size,
 * and ProductListCallback receives the response.
 */
package app.listeners;

import android.view.View;

import com.belrito.base.fragment.BaseListFragment;

import analytics.BooleanListener;
import analytics.SessionManager;
import app.shopify2.SearchRequests;
import models.CategoryModel;

/**
 * Starts the category product search once loading has succeeded.
 */
public final class ProductListLoadCallback implements BooleanListener {
    public final BaseListFragment fragment;
    public final View progressView;
    public final boolean append;

    public ProductListLoadCallback(BaseListFragment fragment,
                                   View progressView,
                                   boolean append) {
        this.fragment = fragment;
        this.progressView = progressView;
        this.append = append;
    }

    @Override
    public void onResult(boolean categoriesInitialized) {
        BaseListFragment f = fragment;
        View progress = progressView;
        boolean appendItems = append;
        // A false result returns at once and leaves the progress view as it is.
        if (!categoriesInitialized) return;

        // The view is hidden first and shown again only when the category is found, so an unknown
        // categoryId leaves it hidden and sends no request.
        progress.setVisibility(View.GONE);
        CategoryModel category = SessionManager.findCategory(io.realm.m0_2.U(), f.categoryId);
        if (category != null) {
            String endpoint = SearchRequests.buildSearchUrl(
                    category.getSearchHandle(), f.sortOption, f.currentPage, f.pageSize);
            progress.setVisibility(View.VISIBLE);
            SearchRequests.sendRequest(endpoint,
                    new ProductListCallback(f, progress, appendItems));
        }
    }
}
