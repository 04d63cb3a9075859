/*
 * Routes clicks from three kinds of owner through one listener: kind 0 treats the owner as the
 * address-choice screen, kind 1 as a filter-list fragment, and any other kind as a dialog helper.
 * The owner is cast on each click, so the kind given to the constructor must match the owner's
 * real type or the click throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.fragment.filters.FilterListTypeFragment;

import java.util.Objects;

import analytics.DialogHelper;

/**
 * OnClickListener shared by several screens; the kind selects the action.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DispatchingClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Hides the single-address view and shows the address lists.
                CommonChooseAdressActivity activity = (CommonChooseAdressActivity) owner;
                Objects.requireNonNull(activity);
                // The mode is stored on the application instance rather than the activity, so it
                // stays set beyond this screen.
                BelritoApplication.instance.addressSelectionMode = 1;
                activity.sameAddressLayout.setVisibility(View.GONE);
                activity.addressListLayout.setVisibility(View.VISIBLE);
                activity.setupBillingList(activity.billingRecyclerView, activity.billingAddresses);
                activity.setupShippingList(activity.shippingRecyclerView, activity.shippingAddresses);
                break;
            }

            case 1: {
                // Applies the selected filter values to the filter activity and goes back.
                FilterListTypeFragment fragment = (FilterListTypeFragment) owner;
                ((CommonFiltersActivity) fragment.getActivity()).clearFilter(fragment.filterName);
                ((CommonFiltersActivity) fragment.getActivity()).selectedFilters.addAll(fragment.selectedValues);
                ((CommonFiltersActivity) fragment.getActivity()).filtersChanged = true;
                // Going back only after the filter is cleared, the new values are added and the
                // changed flag is set lets the filter activity see the full new selection when the
                // fragment leaves.
                fragment.getActivity().onBackPressed();
                break;
            }

            default: {
                // Dismisses the dialog.
                DialogHelper helper = (DialogHelper) owner;
                // Both the helper's dialogBuilder and its dialog must be set before this click, or
                // this line throws NullPointerException.
                helper.dialogBuilder.dialog.dismiss();
                break;
            }
        }
    }
}
