package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * One checkable row (the platform's multiple-choice row) an item of a filter or category list:
 * the row shows the item's label, is ticked while the item is chosen, and a tap hands the row and
 * the item to the screen, then shows the row again.
 */
public final class CheckableListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    private final Function<T, String> label;
    private final Predicate<T> chosen;
    private final BiConsumer<View, T> onTap;

    public CheckableListAdapter(List<T> items, Function<T, String> label, Predicate<T> chosen, BiConsumer<View, T> onTap) {
        this.items = items;
        this.label = label;
        this.chosen = chosen;
        this.onTap = onTap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(label.apply(item));
        row.setChecked(chosen.test(item));
        row.setOnClickListener(v -> {
            onTap.accept(v, item);
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
