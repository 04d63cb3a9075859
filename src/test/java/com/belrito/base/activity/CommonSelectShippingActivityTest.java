/*
 * Checks that tapping a shipping-rate row on the shipping-choice screen makes that rate the
 * selected one and shows the selection icon on that row only. The checkout is set on the
 * application first, so the list has two rates to show. The test then lays out the list by hand so
 * its rows exist, taps one row, and reads the selected rate and each row's icon.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.belrito.BelritoApplication;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.shopify.ApiModels;

/** Picking a shipping rate of the checkout: a row tap (ShippingRateClickListener) keeps its rate. */
@RunWith(RobolectricTestRunner.class)
public class CommonSelectShippingActivityTest {

    @Test
    public void aRowTapSelectsItsRateAndMarksOnlyIt() {
        // Two rates in this order: "standard" at adapter position 0 and "express" at position 1;
        // the taps and the asserts below rely on these positions.
        BelritoApplication.instance.setCheckout(new ApiModels.Basket(JsonParser.parseString("{id:'gid://shopify/Checkout/1',"
                + "availableShippingRates:{ready:true,shippingRates:["
                + "{handle:'standard',title:'Standard',price:{amount:'5.0',currencyCode:'USD'}},"
                + "{handle:'express',title:'Express',price:{amount:'15.0',currencyCode:'USD'}}]}}").getAsJsonObject()));
        CommonSelectShippingActivity activity = Robolectric.buildActivity(CommonSelectShippingActivity.class).setup().get();
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this step findViewHolderForAdapterPosition would return null.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 2000);
        // Nothing is selected until a row is tapped.
        assertNull(activity.selectedShippingRate);

        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("express", activity.selectedShippingRate.getHandle());
        // Runs the work posted to the main looper by the tap, then lays the list out again so the
        // rows are rebound with the new selection.
        ShadowLooper.idleMainLooper();
        activity.recyclerView.layout(0, 0, 1080, 2000);
        CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder first =
                (CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder second =
                (CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        // The untapped row has no icon drawable and the tapped one has one, so the tap marks only
        // its own row.
        assertNull(first.selectedIcon.getDrawable());
        assertNotNull(second.selectedIcon.getDrawable());
    }
}
