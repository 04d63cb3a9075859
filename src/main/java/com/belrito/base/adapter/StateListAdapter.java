package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import app.shopify2.ResultCallback2;

/**
 * The states / provinces of the shipping form's state picker (DispatchClickListener kind 1). The
 * picker sets {@link #items}; the state that equals the field's current text ({@link #filter}) is
 * marked, and a tap hands the picked state to the callback (ShippingDialogCallback), which writes
 * it into the field and closes the dialog.
 */
public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.StateHolder> {

    public final Context context;
    public final String filter;
    public final ResultCallback2 callback;
    public List<String> items = new ArrayList<>();

    public StateListAdapter(Context context, String filter, ResultCallback2 callback) {
        this.context = context;
        this.filter = filter;
        this.callback = callback;
    }

    @NonNull
    @Override
    public StateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_shipping_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StateHolder holder, int position) {
        String state = items.get(position);
        holder.titleText.setText(state);
        holder.itemView.setSelected(state.equals(filter));
        holder.itemView.setOnClickListener(v -> callback.onResult(true, state));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class StateHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public StateHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.shippingTitleTv);
        }
    }
}
