/*
 * Click listener whose kind sets the type of its single Object field. Kind 0 expects a login
 * activity and kind 1 a filter categories fragment. Any other value expects a DialogHelper whose
 * dialog is dismissed.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;

import analytics.DialogHelper;

/**
 * Click listener that starts the login, clears the filter categories
 * or closes a dialog, depending on kind.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final Object filtersFragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            CommonLoginActivity activity = (CommonLoginActivity) filtersFragment;
            // The button is disabled before login starts, so further taps do nothing until
            // something enables it again.
            activity.loginButton.setEnabled(false);
            activity.login();
            return;
        }
        if (kind == 1) {
            FilterCategoriesFragment fragment = (FilterCategoriesFragment) filtersFragment;
            // The hosting activity must be a CommonFiltersActivity. Its shared selection is
            // emptied before the fragment redraws its filters.
            int i = FilterCategoriesFragment.requestCode;
            ((CommonFiltersActivity) fragment.getActivity()).selectedFilters.clear();
            fragment.updateFilters();
            return;
        }
        ((DialogHelper) filtersFragment).dialogBuilder.dialog.dismiss();
    }

    public FilterClickListener(Object fragment, int i) {
        this.kind = i;
        this.filtersFragment = fragment;
    }
}
