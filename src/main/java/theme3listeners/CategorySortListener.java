package theme3listeners;

import com.belrito.theme3.fragment.Theme3CategoryFragment;

import model.FeatureFlags;
import model.ItemResult;
import util.SortSelectionListener;

/**
 * The sort panel of a list whose panel was opened by the filter button (FilterEvent): the chosen
 * option becomes the list's sort, the list reloads from its first page and the panel closes.
 */
public class CategorySortListener implements SortSelectionListener {
    public final Theme3CategoryFragment fragment;

    public CategorySortListener(Theme3CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortSelected(ItemResult selected) {
        fragment.sortKey = selected;
        if (fragment.hasMoreSortOptions()) {
            fragment.page = FeatureFlags.usesZeroBasedPaging() ? 0 : 1;
            fragment.loadFilteredProducts(fragment.progressBar, true, selected, fragment.quickSortListener);
        } else {
            fragment.resetAdapter();
        }
        fragment.hideSortViews();
    }
}
