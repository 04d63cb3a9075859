package com.belrito.base.fragment.filters;

import android.view.View;

import app.callbacks.DispatchingClickListener;
import app.listener.MultiActionClickListener;

import java.util.ArrayList;

import model.FilterItem;

/**
 * The list page of the filter screen: the values of a list-type filter (options, product types,
 * tags, ...) as checkable rows. Its apply button (DispatchingClickListener) replaces the filter's
 * values on the screen with {@link #selectedValues}; its clear button (MultiActionClickListener)
 * empties {@link #selectedItems}. Both name the same ticked values.
 */
public class FilterListTypeFragment extends FilterChoiceFragment {

    public final ArrayList<FilterItem> selectedItems = selected;
    public final ArrayList<FilterItem> selectedValues = selected;

    @Override
    protected View.OnClickListener applyListener() {
        return new DispatchingClickListener(this, 1);
    }

    @Override
    protected View.OnClickListener clearListener() {
        return new MultiActionClickListener(this, 2);
    }
}
