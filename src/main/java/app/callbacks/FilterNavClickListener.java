/*
 * Handles three click actions by kind: going back from a showcase screen, moving a page fragment's
 * WebView forward, or applying a vendor filter selection.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;

// 3 unrelated single-method click handlers
public final class FilterNavClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    public FilterNavClickListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CommonShowcaseUrlActivity) host).onBackPressed();
                break;
            case 1: {
                CommonPageFragment frag = (CommonPageFragment) host;
                // goForward runs only when the history allows it, so a click with nothing ahead
                // does nothing.
                if (frag.webView.canGoForward()) {
                    frag.webView.goForward();
                }
                break;
            }
            default: {
                // Replaces this filter type's entries in the host activity with the selected
                // vendors, marks the filters as changed, and then goes back. The fragment must be
                // attached to a CommonFiltersActivity or the casts fail.
                FilterVendorTypeFragment frag = (FilterVendorTypeFragment) host;
                ((CommonFiltersActivity) frag.getActivity()).removeFilters(frag.filterType);
                ((CommonFiltersActivity) frag.getActivity()).selectedFilters.addAll(frag.selectedVendors);
                ((CommonFiltersActivity) frag.getActivity()).filtersChanged = true;
                frag.getActivity().onBackPressed();
                break;
            }
        }
    }
}
