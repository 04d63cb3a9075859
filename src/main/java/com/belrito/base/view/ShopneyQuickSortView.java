package com.belrito.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrito.R;

import java.util.Arrays;
import java.util.List;

import model.ItemResult;
import theme3listeners.QuickSortHandler;

/**
 * Three sort chips above a product list: sort options 0, 3 and 1 of {@link #sortList}, each with
 * its own colour when chosen. A tap on a chip that is not chosen already sorts the list by its
 * option through the {@link QuickSortHandler}; the chips stay disabled until that page is shown.
 */
public class ShopneyQuickSortView extends LinearLayout {
    /** The list's sort options; the chips show options 0, 3 and 1. */
    public List<ItemResult> sortList;
    public final View firstOption;
    public final View secondOption;
    public final View thirdOption;
    public final TextView firstOptionText;
    public final TextView secondOptionText;
    public final TextView thirdOptionText;
    public final List<View> optionViews;
    /** The chip chosen now, null when the list's sort is none of the chips'. */
    public View selectedOption;
    private QuickSortHandler quickSortListener;

    public ShopneyQuickSortView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_quick_sort, this, true);
        firstOption = findViewById(R.id.firstOption);
        secondOption = findViewById(R.id.secondOption);
        thirdOption = findViewById(R.id.thirdOption);
        firstOptionText = findViewById(R.id.firstOptionText);
        secondOptionText = findViewById(R.id.secondOptionText);
        thirdOptionText = findViewById(R.id.thirdOptionText);
        optionViews = Arrays.asList(firstOption, secondOption, thirdOption);
        firstOption.setOnClickListener(v -> choose(v, 0, R.drawable.rounded_quick_sort_bg2_orange));
        secondOption.setOnClickListener(v -> choose(v, 3, R.drawable.rounded_quick_sort_bg2_red));
        thirdOption.setOnClickListener(v -> choose(v, 1, R.drawable.rounded_quick_sort_bg2_blue));
    }

    public QuickSortHandler getQuickSortListener() {
        return quickSortListener;
    }

    public void setQuickSortListener(QuickSortHandler listener) {
        this.quickSortListener = listener;
    }

    /** Enables or disables the chips (disabled while a sorted page loads). */
    public void setOptionsEnabled(boolean enabled) {
        for (View option : optionViews) {
            option.setEnabled(enabled);
        }
    }

    private void choose(View chip, int index, int background) {
        if (chip == selectedOption || sortList == null || sortList.size() <= index) {
            return;
        }
        for (View option : optionViews) {
            option.setBackground(ContextCompat.getDrawable(getContext(), option == chip ? background : R.drawable.rounded_quick_sort_bg1));
        }
        selectedOption = chip;
        if (quickSortListener != null) {
            quickSortListener.onQuickSortChanged(false);
            quickSortListener.sortBy(sortList.get(index));
        }
    }
}
