/*
 * Lists a customer's orders in a RecyclerView, where each element of the raw list is an
 * ApiModels.OrderEdge whose node is the order shown. The constructor sets the empty view from the
 * list it is given. onBindViewHolder fills each OrderHolder and wires its buttons with listeners
 * that receive this adapter, so they can reach its context and loadingView. A row tap passes the
 * order to CommonOrderDetailActivity through that class's static pendingOrder field and then
 * starts the activity.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listener.OrderTrackClickListener;
import app.listener.ReorderClickListener;
import app.shopify.ApiModels;
import com.belrito.R;
import com.belrito.base.activity.CommonOrderDetailActivity;

/**
 * The customer's orders, one row each: number, date, total, and the track (first fulfilment's
 * tracking page, OrderTrackClickListener) and reorder (ReorderClickListener) buttons; a tap opens
 * the order's detail.
 */
public class OrderShopifyAdapter extends RecyclerView.Adapter<OrderShopifyAdapter.OrderHolder> {

    public final List orders;
    public final Context context;
    public final View emptyView;
    /** The screen's loading overlay, shown while a reorder fills the basket. */
    public final View loadingView;

    public OrderShopifyAdapter(List orders, Activity activity, View emptyView) {
        this.orders = orders;
        this.context = activity;
        this.emptyView = emptyView;
        // Looked up in the activity's own layout, not in a row, so it is null if that layout has
        // no loadingView.
        this.loadingView = activity.findViewById(R.id.loadingView);
        // The empty view is set only here, from the list as given; later changes to the list do
        // not update it.
        if (emptyView != null) {
            emptyView.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        // Elements are cast to OrderEdge, so an element of any other type fails here with a
        // ClassCastException.
        ApiModels.Order order = ((ApiModels.OrderEdge) orders.get(position)).getNode();
        holder.nameText.setText(order.getName());
        holder.dateText.setText(order.getProcessedAt());
        // Amount and currency code are joined by one space, e.g. amount 12.50 with code EUR shows
        // "12.50 EUR"; a missing total shows empty text.
        holder.totalText.setText(order.getTotalPrice() == null ? ""
                : order.getTotalPrice().getAmount() + " " + order.getTotalPrice().getCurrencyCode());
        List fulfillments = order.getSuccessfulFulfillments();
        // Only the first successful fulfilment is checked: the button shows when that fulfilment
        // exists and its tracking info is not empty.
        boolean trackable = fulfillments != null && !fulfillments.isEmpty()
                && !((ApiModels.Fulfillment) fulfillments.get(0)).getTrackingInfo().isEmpty();
        holder.trackButton.setVisibility(trackable ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden, and it receives the whole
        // fulfilment list along with the order.
        holder.trackButton.setOnClickListener(new OrderTrackClickListener(this, fulfillments, order, 0));
        holder.reorderButton.setOnClickListener(new ReorderClickListener(this, order, 0));
        holder.itemView.setOnClickListener(v -> {
            // The order travels through a static field, so it has to be set before startActivity
            // is called.
            CommonOrderDetailActivity.pendingOrder = order;
            context.startActivity(new Intent(context, CommonOrderDetailActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orders == null ? 0 : orders.size();
    }

    /** One order row. */
    public static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView dateText;
        final TextView totalText;
        final View trackButton;
        final View reorderButton;

        OrderHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.orderNameText);
            dateText = view.findViewById(R.id.orderDateText);
            totalText = view.findViewById(R.id.orderTotalText);
            trackButton = view.findViewById(R.id.trackButton);
            reorderButton = view.findViewById(R.id.reorderButton);
        }
    }
}
