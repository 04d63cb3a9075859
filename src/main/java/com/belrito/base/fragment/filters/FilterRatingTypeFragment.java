package com.belrito.base.fragment.filters;

import android.view.View;

import app.callbacks.NavigationClickListener2;

import java.util.ArrayList;

import model.FilterItem;

/**
 * The rating page of the filter screen: the star ratings of a rating filter as checkable rows;
 * its clear button (NavigationClickListener2) empties {@link #selectedRatings}.
 */
public class FilterRatingTypeFragment extends FilterChoiceFragment {

    public final ArrayList<FilterItem> selectedRatings = selected;

    @Override
    protected View.OnClickListener clearListener() {
        return new NavigationClickListener2(this, 3);
    }
}
