package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrito.R;

import java.io.Serializable;
import java.util.Locale;

import app.callbacks.OptionClickListener;
import app.callbacks.ShareClickListener;
import model.FilterGroup;

/**
 * The price range page of the filter screen (CommonFiltersActivity): the range filter
 * ({@link #filter}, "filter" argument) with its lowest and highest price ("minValue", "maxValue"
 * arguments) shown as the hints of the two inputs. Apply (OptionClickListener) turns the inputs into
 * a "min:max" filter value; clear (ShareClickListener kind 2) empties them or drops the filter.
 */
public class FilterRangeTypeFragment extends Fragment {

    public FilterGroup filter = new FilterGroup();
    public Float minValue = 0f;
    public Float maxValue = 0f;
    public EditText minInput;
    public EditText maxInput;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            Serializable group = args.getSerializable("filter");
            if (group instanceof FilterGroup) {
                filter = (FilterGroup) group;
            }
            minValue = args.getFloat("minValue", 0f);
            maxValue = args.getFloat("maxValue", 0f);
        }
        View view = inflater.inflate(R.layout.fragment_filter_range, container, false);
        minInput = view.findViewById(R.id.minInput);
        maxInput = view.findViewById(R.id.maxInput);
        minInput.setHint(String.format(new Locale("en", "US"), "%.2f", minValue));
        maxInput.setHint(String.format(new Locale("en", "US"), "%.2f", maxValue));
        view.findViewById(R.id.applyButton).setOnClickListener(new OptionClickListener(this, 3));
        view.findViewById(R.id.clearButton).setOnClickListener(new ShareClickListener(this, 2));
        return view;
    }
}
