/*
 * Shows the chosen shipping rate's title and price on a CommonReviewFragment. It then sends that
 * rate as a checkout update, and ReviewRateCallback, tagged "review", handles the reply.
 */
package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonReviewFragment;

import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.shopify2.ShopifyApi;

public final class ReviewPriceUpdater implements Runnable {
    public final CommonReviewFragment fragment;
    public final String currency;

    public ReviewPriceUpdater(CommonReviewFragment fragment, String currency) {
        this.fragment = fragment;
        this.currency = currency;
    }

    @Override
    public void run() {
        // A null title is shown as empty text.
        fragment.shippingTitleText.setText(fragment.shippingRate.getTitle() != null ? fragment.shippingRate.getTitle() : "");
        fragment.shippingPriceText.setText(ShopUtils.formatCurrency(
                Double.valueOf(fragment.shippingPrice), currency));
        ApiModels.ShippingOption updateRequest = fragment.shippingRate;
        // Progress is shown just before the update request is sent.
        fragment.progressView.setVisibility(View.VISIBLE);
        ShopifyApi.submitCheckoutUpdate(updateRequest,
                new ReviewRateCallback(fragment, "review"));
    }
}
