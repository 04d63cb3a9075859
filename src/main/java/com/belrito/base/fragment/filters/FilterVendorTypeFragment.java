package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.CheckableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.FilterNavClickListener;
import app.callbacks.ClickHandler;
import model.FilterItem;

/**
 * The vendor page of the filter screen (CommonFiltersActivity): the vendors of one filter type
 * ("filterType" argument, a filter id; the values come as the "vendors" argument), each ticked when
 * in {@link #selectedVendors}. Tapping a vendor ticks or unticks it and makes it {@link #filterItem};
 * the page's buttons apply the selection to the screen or clear it.
 */
public class FilterVendorTypeFragment extends Fragment {

    /** The filter id the vendors belong to. */
    public String filterType;
    /** The vendor last tapped. */
    public FilterItem filterItem;
    /** Every vendor offered, and the ones ticked. */
    public ArrayList<FilterItem> vendors = new ArrayList<>();
    public ArrayList<FilterItem> selectedVendors = new ArrayList<>();
    public RecyclerView vendorRecyclerView;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            filterType = args.getString("filterType");
            Serializable list = args.getSerializable("vendors");
            vendors.clear();
            if (list instanceof List) {
                vendors.addAll((List<FilterItem>) list);
            }
            Serializable selected = args.getSerializable("selectedVendors");
            selectedVendors.clear();
            if (selected instanceof List) {
                selectedVendors.addAll((List<FilterItem>) selected);
            }
        }
        vendorRecyclerView = new RecyclerView(inflater.getContext());
        vendorRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        vendorRecyclerView.setAdapter(new CheckableListAdapter<>(vendors, vendor -> vendor.label != null ? vendor.label : vendor.value,
                vendor -> indexOfSelected(vendor) >= 0, (row, vendor) -> {
                    int index = indexOfSelected(vendor);
                    if (index >= 0) {
                        selectedVendors.remove(index);
                    } else {
                        selectedVendors.add(vendor);
                    }
                    filterItem = vendor;
                }));
        return FilterPageButtons.wrap(inflater.getContext(), vendorRecyclerView,
                new FilterNavClickListener(this, 2), new ClickHandler(this, 3));
    }

    /** Where a vendor with the same value stands in {@link #selectedVendors}, or -1. */
    private int indexOfSelected(FilterItem vendor) {
        for (int i = 0; i < selectedVendors.size(); i++) {
            String value = selectedVendors.get(i).value;
            if (value != null && value.equals(vendor.value)) {
                return i;
            }
        }
        return -1;
    }
}
