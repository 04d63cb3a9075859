package util;

import analytics.ListLoadListener;

/**
 * Told when a product list load started by a quick sort chip or the sort panel has finished
 * ({@code true}) or when the chips' selection is changed from elsewhere ({@code false}).
 */
public interface QuickSortListener extends ListLoadListener {
    void onQuickSortChanged(Boolean loaded);
}
