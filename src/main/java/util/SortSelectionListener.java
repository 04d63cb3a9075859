package util;

import model.ItemResult;

/** Told which sort option the user picked in a sort list (CommonSortListAdapter). */
public interface SortSelectionListener {
    void onSortSelected(ItemResult selected);
}
