package com.belrito.base.fragment.filters;

import android.view.View;

import app.callbacks.ActionClickListener2;

import java.util.ArrayList;

import model.FilterItem;

/**
 * The colour page of the filter screen: the colours of a colour filter as checkable rows; its
 * clear button (ActionClickListener2) empties {@link #selectedColors}.
 */
public class FilterColorTypeFragment extends FilterChoiceFragment {

    public final ArrayList<FilterItem> selectedColors = selected;

    @Override
    protected View.OnClickListener clearListener() {
        return new ActionClickListener2(this, 3);
    }
}
