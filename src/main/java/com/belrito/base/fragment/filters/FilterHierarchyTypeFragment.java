package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.CheckableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.NavigationClickListener;
import model.FilterItem;

/**
 * A page of the filter screen (CommonFiltersActivity) for a filter whose values are a list of
 * choices (the "values" argument, FilterItems of one filter). A tapped value becomes
 * {@link #filterItem}, is handed to the screen's onFilterChanged (NavigationClickListener kind 1),
 * which adds or removes it, and the list is ticked again from the screen's chosen filters.
 */
public class FilterHierarchyTypeFragment extends Fragment {

    /** The value tapped last. */
    public FilterItem filterItem;
    /** The values offered. */
    public ArrayList<FilterItem> values = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            Serializable list = args.getSerializable("values");
            if (list instanceof List) {
                values.clear();
                values.addAll((List<FilterItem>) list);
            }
        }
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new CheckableListAdapter<>(values, value -> value.label != null ? value.label : value.value,
                this::isSelected, (row, value) -> {
                    filterItem = value;
                    new NavigationClickListener(this, 1).onClick(row);
                }));
        return recyclerView;
    }

    /** Ticks the values again from the screen's chosen filters. */
    public void refreshList() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Whether the screen's chosen filters hold a value of the same filter and value. */
    private boolean isSelected(FilterItem value) {
        if (!(getActivity() instanceof CommonFiltersActivity)) {
            return false;
        }
        for (FilterItem chosen : ((CommonFiltersActivity) getActivity()).selectedFilters) {
            if (TextUtils.equals(chosen.filterId, value.filterId) && TextUtils.equals(chosen.value, value.value)) {
                return true;
            }
        }
        return false;
    }
}
