package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import app.callbacks.ItemClickListener;
import app.shopify.ApiModels;

/**
 * The screen that ends checkout: the order was placed (the review step's payment starts it), its
 * name shows, and the close button (ItemClickListener kind 1) finishes the screen.
 */
public class CommonCreateOrderActivity extends BelritoBaseActivity {

    public TextView orderNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_create_order);
        orderNameText = findViewById(R.id.orderNameTv);
        findViewById(R.id.closeButton).setOnClickListener(new ItemClickListener(this, 1));
        // The review step hands the order's name: the checkout that held the order has ended.
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (getIntent().hasExtra("orderName")) {
            orderNameText.setText(getIntent().getStringExtra("orderName"));
        } else if (checkout != null && checkout.getOrder() != null) {
            orderNameText.setText(checkout.getOrder().getName());
        }
    }
}
