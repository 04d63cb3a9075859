package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.model.MultiStoreDto;
import com.belrito.R;

/**
 * The stores of a multi-store shop, one radio row each; {@code selection} is the id of the chosen
 * store, and the owner hears of each choice through {@link OnStoreSelected}.
 */
public class CommonMultiStoreListAdapter extends RecyclerView.Adapter<CommonMultiStoreListAdapter.StoreHolder> {

    /** Told the store a row tap chose. */
    public interface OnStoreSelected {
        void onStoreSelected(MultiStoreDto store);
    }

    public final Context context;
    public List list;
    /** The chosen store's id. */
    public String selection;
    private final OnStoreSelected listener;

    public CommonMultiStoreListAdapter(Context context, List list, String selection, OnStoreSelected listener) {
        this.context = context;
        this.list = list == null ? new ArrayList() : list;
        this.selection = selection;
        this.listener = listener;
    }

    /** The stores shown (the store list screen's name for {@link #list}). */
    public List getItems() {
        return list;
    }

    public void setItems(List items) {
        list = items;
    }

    @NonNull
    @Override
    public StoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoreHolder holder, int position) {
        MultiStoreDto store = (MultiStoreDto) list.get(position);
        holder.nameButton.setText(store.getName());
        holder.nameButton.setChecked(store.getId() != null && store.getId().equals(selection));
        holder.nameButton.setOnClickListener(v -> {
            selection = store.getId();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onStoreSelected(store);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** One store row. */
    public static class StoreHolder extends RecyclerView.ViewHolder {
        final RadioButton nameButton;

        StoreHolder(View view) {
            super(view);
            nameButton = view.findViewById(R.id.storeNameButton);
        }
    }
}
