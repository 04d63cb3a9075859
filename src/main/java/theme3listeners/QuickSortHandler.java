package theme3listeners;

import com.belrito.theme3.fragment.Theme3CategoryFragment;

import handlers.ListLoadHandler;
import model.FeatureFlags;
import model.ItemResult;
import util.QuickSortListener;

/**
 * The quick sort chips' link to their list: a chip sorts the list by its option, and the chips
 * are disabled from then until the sorted page is shown.
 */
public class QuickSortHandler implements QuickSortListener, ListLoadHandler {
    public final Theme3CategoryFragment fragment;

    public QuickSortHandler(Theme3CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuickSortChanged(Boolean loaded) {
        if (fragment.quickSortView != null) {
            fragment.quickSortView.setOptionsEnabled(Boolean.TRUE.equals(loaded));
        }
    }

    @Override
    public void onListLoaded(boolean loaded) {
        onQuickSortChanged(loaded);
    }

    /** Reloads the list from its first page sorted by {@code option}, as the sort panel does. */
    public void sortBy(ItemResult option) {
        fragment.sortKey = option;
        fragment.quickSortKeyRestored = true;
        if (fragment.sortListAdapter != null) {
            fragment.sortListAdapter.selected = option;
            fragment.sortListAdapter.notifyDataSetChanged();
        }
        if (fragment.hasMoreSortOptions()) {
            fragment.page = FeatureFlags.usesZeroBasedPaging() ? 0 : 1;
            fragment.loadFilteredProducts(fragment.progressBar, true, option, this);
        } else {
            fragment.resetAdapter();
        }
    }
}
