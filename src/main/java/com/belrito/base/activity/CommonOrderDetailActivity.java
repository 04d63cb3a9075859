package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.callbacks.ActionItemClickListener;
import app.callbacks.ToolbarClickListener3;
import app.shopify.ApiModels;
import com.belrito.R;
import com.belrito.base.adapter.OrderDetailShopifyAdapter;

/**
 * One order of the customer: number, date, totals, its lines, and the tracking page of its first
 * fulfilment (ActionItemClickListener kind 0). The order list hands the order over in
 * {@link #pendingOrder} (Storefront orders are not parcelable).
 */
public class CommonOrderDetailActivity extends BelritoBaseActivity {

    /** The order the list opened; taken over in onCreate. */
    public static ApiModels.Order pendingOrder;

    public ApiModels.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_order_detail);
        order = pendingOrder;
        findViewById(R.id.backButton).setOnClickListener(new ToolbarClickListener3(this, 1));
        if (order == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.orderNameText)).setText(order.getName());
        ((TextView) findViewById(R.id.orderDateText)).setText(order.getProcessedAt());
        ((TextView) findViewById(R.id.orderTotalText)).setText(order.getTotalPrice() == null ? ""
                : order.getTotalPrice().getAmount() + " " + order.getTotalPrice().getCurrencyCode());
        RecyclerView lines = findViewById(R.id.recyclerView);
        lines.setLayoutManager(new LinearLayoutManager(this));
        lines.setAdapter(new OrderDetailShopifyAdapter(this, order.getLineItems() == null ? null : order.getLineItems().getEdges()));
        View trackButton = findViewById(R.id.trackButton);
        List<ApiModels.Fulfillment> fulfillments = order.getSuccessfulFulfillments();
        if (fulfillments != null && !fulfillments.isEmpty() && !fulfillments.get(0).getTrackingInfo().isEmpty()) {
            trackButton.setOnClickListener(new ActionItemClickListener(this, fulfillments.get(0).getTrackingInfo().get(0).getUrl(), 0));
        } else {
            trackButton.setVisibility(View.GONE);
        }
    }
}
