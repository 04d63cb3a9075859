package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;

import analytics.BooleanListener;
import analytics.EventTracker;
import analytics.ShopUtils;
import filters.FilterUtils;
import com.belrito.R;

/**
 * Runs one of two actions; each constructor fixes its own kind. Kind 0 reports a purchase outcome
 * to a listener, and kind 1 updates a filter categories page once its data has loaded.
 */
public final class ToggleRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ToggleRunnable(FilterCategoriesFragment fragment, boolean hasData) {
        this.kind = 1;
        this.target = fragment;
        this.flag = hasData;
    }

    public ToggleRunnable(boolean flag, BooleanListener callback) {
        this.kind = 0;
        this.flag = flag;
        this.target = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // On success the purchase is tracked and the listener is told true before the
                // checkout state and cart are cleared; on failure only the listener is told false.
                if (this.flag) {
                    EventTracker.getInstance().trackPurchase(null);
                    ((BooleanListener) this.target).onToggle(true);
                    ShopUtils.clearCheckoutState(null);
                    BelritoApplication.instance.clearCart();
                } else {
                    ((BooleanListener) this.target).onToggle(false);
                }
                return;
            default:
                FilterCategoriesFragment fragment = (FilterCategoriesFragment) this.target;
                // The progress bar is hidden and the count text shown on both outcomes.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.countText.setVisibility(View.VISIBLE);
                if (this.flag) {
                    fragment.recyclerView.getAdapter().notifyDataSetChanged();
                    TextView textView = fragment.countText;
                    // The count comes from the filters activity's filterJson plus the localized
                    // items label, e.g. "24 " followed by that label.
                    textView.setText(FilterUtils.getItemCount(((CommonFiltersActivity) fragment.getActivity()).filterJson) + " " + fragment.getString(R.string.search_filter_text_items));
                } else {
                    // Without data the empty view is shown and the adapter is left untouched.
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
