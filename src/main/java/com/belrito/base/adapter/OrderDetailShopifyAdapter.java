/*
 * Shows the line items of one order. For each entry it reads the node's title, variant title,
 * quantity and original total price. The holders keep the hosting activity but set no click
 * handling in this adapter. A null lines list shows no rows.
 */
package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.shopify.ApiModels;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;

/**
 * The lines of one order on its detail screen: title, variant, quantity and line total.
 */
public class OrderDetailShopifyAdapter extends RecyclerView.Adapter<OrderDetailShopifyAdapter.OrderActionHandler> {

    public final BelritoBaseActivity context;
    public final List<ApiModels.OrderLineEntry> lines;

    public OrderDetailShopifyAdapter(BelritoBaseActivity context, List<ApiModels.OrderLineEntry> lines) {
        this.context = context;
        this.lines = lines;
    }

    @NonNull
    @Override
    public OrderActionHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderActionHandler(context, LayoutInflater.from(context).inflate(R.layout.item_order_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderActionHandler holder, int position) {
        // getNode unwraps the entry; each entry needs a node, or the reads below fail.
        ApiModels.OrderLineItem line = lines.get(position).getNode();
        // The variant text is empty when the line has no variant or its variant is titled "Default
        // Title", so only other variant titles appear.
        String variant = line.getVariant() == null || "Default Title".equals(line.getVariant().getTitle()) ? "" : line.getVariant().getTitle();
        holder.titleText.setText(line.getTitle());
        holder.variantText.setText(variant);
        holder.quantityText.setText(String.valueOf(line.getQuantity()));
        // Amount and currency code are joined with a space and not formatted, so an amount of
        // 19.99 with code EUR shows "19.99 EUR". A missing price sets empty text, which also
        // clears any total left on a recycled row.
        holder.priceText.setText(line.getOriginalTotalPrice() == null ? ""
                : line.getOriginalTotalPrice().getAmount() + " " + line.getOriginalTotalPrice().getCurrencyCode());
    }

    @Override
    public int getItemCount() {
        // Only positions counted here are bound, so when lines is null, onBindViewHolder never
        // reads it.
        return lines == null ? 0 : lines.size();
    }

    /** One order line; its actions run on the detail screen ({@code context}). */
    public static class OrderActionHandler extends RecyclerView.ViewHolder {
        public final BelritoBaseActivity context;
        final TextView titleText;
        final TextView variantText;
        final TextView quantityText;
        final TextView priceText;

        OrderActionHandler(BelritoBaseActivity context, View view) {
            super(view);
            this.context = context;
            titleText = view.findViewById(R.id.lineTitleText);
            variantText = view.findViewById(R.id.lineVariantText);
            quantityText = view.findViewById(R.id.lineQuantityText);
            priceText = view.findViewById(R.id.linePriceText);
        }
    }
}
