package com.belrito.base.fragment;

import androidx.annotation.Nullable;

import app.listeners.ShippingResultTask;
import app.shopify.ApiModels;
import app.shopify2.ResultCallback2;

/**
 * Result sink of the order titles' translation (VariantCallback): it hands the translated list, or
 * the orders as they came ({@link #deliver(boolean)} false), to ShippingResultTask on the order
 * list's UI thread.
 */
public class OrderFragmentCallback implements ResultCallback2 {

    public final CommonOrderFragment fragment;
    public final ApiModels.OrderConnection orderData;

    public OrderFragmentCallback(CommonOrderFragment fragment, ApiModels.OrderConnection orderData) {
        this.fragment = fragment;
        this.orderData = orderData;
    }

    @Override
    public void onResult(boolean translated, @Nullable Object... results) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingResultTask(this, translated, results, orderData));
        }
    }

    /** Shows the orders untranslated ({@code translated} false) or as the last result said. */
    public void deliver(boolean translated) {
        onResult(translated, (Object[]) null);
    }
}
