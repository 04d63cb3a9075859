/*
 * Lists the shipping rates of the app's current checkout and lets the user mark one of them.
 * onCreate copies the checkout's rates into a local list and seeds selectedShippingRate from the
 * checkout's current shipping line. The adapter reads that shared field on every bind to place the
 * selected mark. Row taps go to ShippingRateClickListener with the adapter, holder and position,
 * and the confirm button goes to OptionClickListener.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import analytics.ShopUtils;
import app.shopify.ApiModels;

/**
 * The shipping-rate picker of the native checkout, opened from the review step (request code 500):
 * one row per rate the checkout offers. A row tap (ShippingRateClickListener) keeps the rate in
 * {@link #selectedShippingRate}; the confirm button (OptionClickListener kind 0) returns it.
 */
public class CommonSelectShippingActivity extends BelritoBaseActivity {

    /** The rate the user picked; the confirm button returns it as the result. */
    public ApiModels.ShippingOption selectedShippingRate;
    /**
     * Set only in onCreate from R.id.recyclerView; the adapter is attached after its layout
     * manager is set.
     */
    public RecyclerView recyclerView;
    public ShippingRateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_shipping);
        recyclerView = findViewById(R.id.recyclerView);
        // The confirm listener is wired before any rates are read, so it exists even when the list
        // ends up empty.
        findViewById(R.id.confirmButton).setOnClickListener(new app.callbacks.OptionClickListener(this, 0));
        // A fresh list, so the adapter never holds the checkout's own rate collection; rates are
        // added only when the checkout, its available rates and their list are all non-null.
        List<ApiModels.ShippingOption> rates = new ArrayList<>();
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout != null) {
            if (checkout.getAvailableShippingRates() != null && checkout.getAvailableShippingRates().getShippingRates() != null) {
                rates.addAll(checkout.getAvailableShippingRates().getShippingRates());
            }
            // Seeds the selection with the checkout's current shipping line. With no checkout the
            // field stays null and no row shows the mark.
            selectedShippingRate = checkout.getShippingLine();
        }
        // The adapter receives this activity so each bind can read selectedShippingRate, which is
        // changed after creation.
        adapter = new ShippingRateAdapter(this, rates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /** The rows of the rates; the selected one shows the {@code selected} mark. */
    public static class ShippingRateAdapter extends RecyclerView.Adapter<ShippingRateAdapter.ShippingRateViewHolder> {

        public final CommonSelectShippingActivity activity;
        public final List<ApiModels.ShippingOption> shippingRates;

        public ShippingRateAdapter(CommonSelectShippingActivity activity, List<ApiModels.ShippingOption> shippingRates) {
            this.activity = activity;
            this.shippingRates = shippingRates;
        }

        @NonNull
        @Override
        public ShippingRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShippingRateViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_shipping_rate, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShippingRateViewHolder holder, int position) {
            // position comes from RecyclerView and stays within 0..getItemCount()-1, so get()
            // stays inside shippingRates.
            ApiModels.ShippingOption rate = shippingRates.get(position);
            holder.titleText.setText(rate.getTitle());
            ApiModels.Money price = rate.getPrice();
            // A rate with no price shows an empty price text instead of a formatted amount.
            // Otherwise the amount is passed through Double.valueOf along with the currency code's
            // string form.
            holder.priceText.setText(price == null ? "" : ShopUtils.formatCurrency(
                    Double.valueOf(price.getAmount()), String.valueOf(price.getCurrencyCode())));
            // A row is selected when its handle equals the handle of the selected rate, so the
            // checkout's shipping line matches a list entry by handle rather than by reference.
            boolean selected = activity.selectedShippingRate != null
                    && String.valueOf(activity.selectedShippingRate.getHandle()).equals(rate.getHandle());
            // Unselected rows get a null drawable, which clears a mark left over from a recycled
            // row.
            holder.selectedIcon.setImageDrawable(selected ? activity.getResources().getDrawable(R.drawable.selected) : null);
            // A new listener is built on every bind, so it always carries the holder and position
            // of the current binding.
            holder.itemView.setOnClickListener(new app.callbacks.ShippingRateClickListener(this, holder, position));
        }

        @Override
        public int getItemCount() {
            // Zero when the checkout had no rates, leaving the list blank.
            return shippingRates.size();
        }

        /**
         * Holds the three views of one item_shipping_rate row, looked up once when the row is
         * created.
         */
        public static class ShippingRateViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleText;
            public final TextView priceText;
            public final ImageView selectedIcon;

            public ShippingRateViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.shippingTitleTv);
                priceText = itemView.findViewById(R.id.shippingPriceTv);
                selectedIcon = itemView.findViewById(R.id.selectedIv);
            }
        }
    }
}
