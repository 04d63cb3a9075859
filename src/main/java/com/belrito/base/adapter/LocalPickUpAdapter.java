/*
 * Lists pick-up locations by handle. The selected mark is drawn on the row whose handle equals the
 * one ShopUtils reports as saved, so the choice lives in ShopUtils, not in the adapter. A tap
 * saves that location there and redraws all rows so the mark moves. The list starts empty and
 * shows nothing until pickUpLocations is replaced and the adapter is notified.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import analytics.ShopUtils;
import model.PickUpLocation;

/**
 * The local pick-up locations of the shipping step. PickUpListUpdater replaces
 * {@link #pickUpLocations} when they arrive; the saved location (ShopUtils' pick-up handle) shows
 * the selected mark, and a tap saves the tapped one.
 */
public class LocalPickUpAdapter extends RecyclerView.Adapter<LocalPickUpAdapter.PickUpHolder> {

    public final Context context;
    /**
     * Public and non-final so it can be swapped for the list that arrives; the code that swaps it
     * must also notify the adapter.
     */
    public List<PickUpLocation> pickUpLocations = new ArrayList<>();

    public LocalPickUpAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PickUpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PickUpHolder(LayoutInflater.from(context).inflate(R.layout.item_shipping_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PickUpHolder holder, int position) {
        PickUpLocation location = pickUpLocations.get(position);
        holder.titleText.setText(location.getHandle());
        // A location with a null handle never shows as selected.
        boolean selected = location.getHandle() != null && location.getHandle().equals(ShopUtils.getSelectedPickUpHandle());
        // The null drawable clears the mark from a recycled row that showed it for an earlier
        // location.
        holder.selectedIcon.setImageDrawable(selected ? context.getResources().getDrawable(R.drawable.selected) : null);
        holder.itemView.setOnClickListener(v -> {
            // The save must come before the redraw, because the redraw reads the saved handle
            // back; the other order would leave the mark on the old row.
            ShopUtils.savePickUpSelection(location);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return pickUpLocations.size();
    }

    public static class PickUpHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView selectedIcon;

        public PickUpHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.shippingTitleTv);
            selectedIcon = itemView.findViewById(R.id.selectedIv);
        }
    }
}
