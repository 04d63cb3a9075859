/*
 * Shows sort options as single text rows and keeps the chosen one in selected. Options are matched
 * by title, not by object, so an option with the same title from another list still shows in bold.
 * A tap updates selected, redraws all rows so the old choice loses its bold, and then hands the
 * option to the SortSelectionListener.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;

import model.ItemResult;
import util.SortSelectionListener;

/**
 * The sort panel's list of a product list screen: one row per sort option, the chosen one in
 * bold; a tap makes that option the chosen one and tells the listener.
 */
public class CommonSortListAdapter extends RecyclerView.Adapter<CommonSortListAdapter.SortHolder> {
    public final Context context;
    public final String sourceType;
    public ItemResult selected;
    public final ArrayList<ItemResult> options;
    public final SortSelectionListener listener;

    public CommonSortListAdapter(Context context, String sourceType, ItemResult selected, ArrayList<ItemResult> options,
                                 SortSelectionListener listener) {
        this.context = context;
        this.sourceType = sourceType;
        this.selected = selected;
        // A null options list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.options = options != null ? options : new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the inflated layout must be a BelritoTextView, because the holder uses it
        // directly as the title view.
        return new SortHolder((BelritoTextView) LayoutInflater.from(context).inflate(R.layout.item_review_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position) {
        ItemResult option = options.get(position);
        holder.titleTv.setText(option.title);
        // Both titles must be non-null and equal: with selected titled "Price", only the row
        // titled "Price" is bold. A null selected leaves every row normal.
        boolean chosen = selected != null && option.title != null && option.title.equals(selected.title);
        holder.titleTv.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleTv.setOnClickListener(v -> {
            selected = option;
            // Every row is redrawn because the row that was bold before can be at any position.
            // The listener runs afterwards, when selected already holds the new option.
            notifyDataSetChanged();
            listener.onSortSelected(option);
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /** One sort option row. */
    public static class SortHolder extends RecyclerView.ViewHolder {
        public final BelritoTextView titleTv;

        public SortHolder(BelritoTextView itemView) {
            super(itemView);
            titleTv = itemView;
        }
    }
}
