package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.CheckableListAdapter;

import model.FilterItem;

/**
 * A page of the filter screen (CommonFiltersActivity) that offers the values of one filter as
 * checkable rows: the filter's name comes as the "filterName" argument, its values as "values" and
 * the ones already chosen as "selectedValues" (lists of FilterItem). Tapping a row ticks or unticks
 * it in {@link #selected}; the page's buttons apply the selection to the screen or clear it. The
 * list, colour and rating pages show their values this way.
 */
public abstract class FilterChoiceFragment extends Fragment {

    /** The filter the values belong to. */
    public String filterName;
    /** Every value offered, and the ones ticked. */
    public final ArrayList<FilterItem> values = new ArrayList<>();
    public final ArrayList<FilterItem> selected = new ArrayList<>();
    public RecyclerView recyclerView;
    /** Whether the arguments have already been read into the lists. */
    private boolean argsLoaded;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !argsLoaded) {
            argsLoaded = true;
            filterName = args.getString("filterName");
            Serializable list = args.getSerializable("values");
            if (list instanceof List) {
                values.addAll((List<FilterItem>) list);
            }
            Serializable chosen = args.getSerializable("selectedValues");
            if (chosen instanceof List) {
                selected.addAll((List<FilterItem>) chosen);
            }
        }
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new CheckableListAdapter<>(values, item -> item.label != null ? item.label : item.value,
                item -> indexOfSelected(item) >= 0, (row, item) -> {
                    int index = indexOfSelected(item);
                    if (index >= 0) {
                        selected.remove(index);
                    } else {
                        selected.add(item);
                    }
                }));
        return FilterPageButtons.wrap(inflater.getContext(), recyclerView, applyListener(), clearListener());
    }

    /**
     * The apply button: the ticked values replace this filter's values on the screen, and the
     * screen's own page shows again.
     */
    protected View.OnClickListener applyListener() {
        return v -> {
            CommonFiltersActivity screen = (CommonFiltersActivity) requireActivity();
            screen.clearFilter(filterName);
            screen.selectedFilters.addAll(selected);
            screen.filtersChanged = true;
            screen.onBackPressed();
        };
    }

    /** The clear button: unticks every value of the page. */
    protected abstract View.OnClickListener clearListener();

    /** Where a value with the same value string stands in {@link #selected}, or -1. */
    int indexOfSelected(FilterItem item) {
        for (int i = 0; i < selected.size(); i++) {
            String value = selected.get(i).value;
            if (value != null && value.equals(item.value)) {
                return i;
            }
        }
        return -1;
    }
}
